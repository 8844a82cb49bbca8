/*
 * A SAX handler that collects one EmojiBean per emoji element, in document order. getEmojis
 * returns the same list the handler fills, so it is complete only after parsing ends.
 */
package com.quaribex;

import android.content.Context;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/** Reads emojis.xml: each {@code <emoji code="1f600"/>} is the emoji U+1F600 shown by drawable emoji_1f600. */
public class XMLContentHandler extends DefaultHandler {

    private final Context context;
    private final List<EmojiBean> emojis = new ArrayList<>();

    public XMLContentHandler(Context context) {
        this.context = context;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("emoji".equals(qName)) {
            String code = attributes.getValue("code");
            // getIdentifier returns 0 when no drawable emoji_<code> exists, and the bean is still
            // added with id 0.
            int drawableId = context.getResources().getIdentifier("emoji_" + code, "drawable", context.getPackageName());
            // code is parsed as hex, so a missing or non-hex code throws NumberFormatException.
            // Character.toChars gives a surrogate pair above U+FFFF, so 1f600 yields two chars.
            emojis.add(new EmojiBean(new String(Character.toChars(Integer.parseInt(code, 16))), drawableId));
        }
    }

    public List<EmojiBean> getEmojis() {
        return emojis;
    }
}
