/*
 * A process-wide singleton that parses the emojis.xml asset with SAX and hands out the resulting
 * list. init must run before getEmojiBeanList, which throws a RuntimeException while the list is
 * still null.
 */
package com.quaribex;

import android.content.Context;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 单例获取表情信息，使用时最好在application中init一下！
 */

public class EmojiGetter {

    private static EmojiGetter instance = new EmojiGetter();

    public static EmojiGetter getInstance() {
        return instance;
    }

    private EmojiGetter() {
    }

    private List<EmojiBean> emojiBeanList;

    /**
     * 初始化Emoji
     */
    public void init(Context context) {
        // Once a list is loaded, repeated calls do nothing; a failed parse leaves the list null,
        // so a later init tries again.
        if(emojiBeanList == null) {
            emojiBeanList = readXML(context);
        }
    }

    public List<EmojiBean> getEmojiBeanList() {
        if(emojiBeanList == null)
            throw new RuntimeException("必须先调用" + String.valueOf(EmojiGetter.class) + "的init(context)方法！");
        return emojiBeanList;
    }

    private List<EmojiBean> readXML(Context ctx) {
        List<EmojiBean> emojis = null;

        try {
            InputStream in = ctx.getResources().getAssets().open("emojis.xml");

            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 得到解析器
            SAXParser saxParser = spf.newSAXParser();
            // 设置内容处理器对象
            XMLContentHandler handler = new XMLContentHandler(ctx );
            saxParser.parse(in, handler);
            in.close();

            emojis = handler.getEmojis();

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Null when opening or parsing the asset throws; the exception is only printed.
        return emojis;
    }
}
