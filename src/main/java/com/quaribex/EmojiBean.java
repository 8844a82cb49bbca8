package com.quaribex;

/** One emoji of emojis.xml: its text and the drawable that shows it. */
public class EmojiBean {

    private final String unicode;
    private final int drawableId;

    public EmojiBean(String unicode, int drawableId) {
        this.unicode = unicode;
        this.drawableId = drawableId;
    }

    public String getUnicode() {
        return unicode;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
