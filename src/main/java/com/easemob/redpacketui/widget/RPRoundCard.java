package com.easemob.redpacketui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A bank card's face: a rounded card in the bank's colour.
 */
public class RPRoundCard extends FrameLayout {

    private final GradientDrawable background = new GradientDrawable();

    public RPRoundCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        background.setColor(Color.GRAY);
        setBackground(background);
    }

    /** A colour such as "#D44638"; an empty or unreadable one leaves the card grey. */
    public void setBGColor(String color) {
        int value = Color.GRAY;
        if (!TextUtils.isEmpty(color)) {
            try {
                value = Color.parseColor(color.startsWith("#") ? color : "#" + color);
            } catch (IllegalArgumentException e) {
                value = Color.GRAY;
            }
        }
        background.setColor(value);
    }
}
