/*
 * A title bar inflated from its own layout, with setters for its title texts and for the
 * visibility and clicks of its back, right-image and right-text areas. The title views are found
 * once in the constructor, while the other areas are looked up by id on each call.
 */
package com.easemob.redpacketui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easemob.redpacketui.R;

/**
 * The packet screens' title bar: back on the left, title and subtitle, an image or a text button on the right.
 */
public class RPTitleBar extends FrameLayout {

    private final TextView titleView;
    private final TextView subTitleView;

    public RPTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the parent attaches the layout, so the ids below are found inside
        // this bar.
        LayoutInflater.from(context).inflate(R.layout.rp_widget_title_bar, this);
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.subtitle);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setSubTitleVisibility(int visibility) {
        subTitleView.setVisibility(visibility);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        findViewById(R.id.left_layout).setOnClickListener(listener);
    }

    public void setRightImageLayoutVisibility(int visibility) {
        findViewById(R.id.right_layout).setVisibility(visibility);
    }

    /**
     * The same right_text_layout is used by both this and setRightTextLayoutClickListener.
     */
    public void setRightTextLayoutVisibility(int visibility) {
        findViewById(R.id.right_text_layout).setVisibility(visibility);
    }

    public void setRightTextLayoutClickListener(View.OnClickListener listener) {
        findViewById(R.id.right_text_layout).setOnClickListener(listener);
    }
}
