package com.jalsalia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Shows either its content (the views it holds) or, in their place, a no-data text. */
public class StateLayout extends FrameLayout {

    private TextView noDataView;

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNoDataView(String text) {
        if (noDataView == null) {
            noDataView = new TextView(getContext());
            noDataView.setGravity(Gravity.CENTER);
            addView(noDataView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        noDataView.setText(text);
        show(true);
    }

    public void showContenView() {
        show(false);
    }

    private void show(boolean noData) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility((child == noDataView) == noData ? VISIBLE : GONE);
        }
    }

    /** Scrolls as its shown content does, so that a pull around it starts only at the content's ends. */
    @Override
    public boolean canScrollVertically(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }
}
