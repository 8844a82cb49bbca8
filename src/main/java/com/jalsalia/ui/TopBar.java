/*
 * A RelativeLayout that builds its two children in code: a centred title, and a right-aligned text
 * used as a button. Both start from the centerText and rightText XML attributes. Only the
 * two-argument constructor exists, so it can be inflated from layout XML but not built with a
 * context alone. setCenterText and setOnRightClickListener change the children afterwards.
 */
package com.jalsalia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.app.R;

/** A title bar: a centre text and a right button (attributes centerText and rightText). */
public class TopBar extends RelativeLayout {

    private final TextView centerText;
    private final TextView rightButton;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An unset attribute reads as null, which leaves that text empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        centerText = new TextView(context);
        centerText.setText(a.getString(R.styleable.TopBar_centerText));
        // The value is in sp, TextView's default unit for setTextSize.
        centerText.setTextSize(18);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerText, centerParams);

        rightButton = new TextView(context);
        rightButton.setText(a.getString(R.styleable.TopBar_rightText));
        rightButton.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp, so the button is narrower on denser screens.
        rightButton.setPadding(24, 0, 24, 0);
        // MATCH_PARENT height makes the tap area as tall as the bar.
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightButton, rightParams);
        // Recycled only after both texts have been read from it.
        a.recycle();
    }

    public void setCenterText(String text) {
        centerText.setText(text);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
