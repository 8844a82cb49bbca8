/*
 * Intercepts a vertical drag once it passes the touch slop while the first child cannot scroll
 * further that way, then moves that child by half the finger distance. A release past trigger
 * fixes the child at trigger, sets loading and fires the listener once. loading blocks further
 * drags until stopPullBehavior clears it and the offset. Only child 0 is checked or moved.
 */
package com.jalsalia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one content view. Dragging it down at its top, or up at its end, and letting go past a distance tells the
 * OnPullListener (onPullDown / onPullUp); the content stays moved until stopPullBehavior().
 */
public class SmartPullableLayout extends FrameLayout {

    public interface OnPullListener {
        void onPullDown();

        void onPullUp();
    }

    private final int touchSlop;
    private final float trigger;
    private OnPullListener onPullListener;
    private float downY;
    /**
     * Set on a triggered release and cleared only by stopPullBehavior.
     */
    private boolean loading;

    public SmartPullableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels. At density 2, release fires at 120 px of offset, which is 240 px of
        // finger travel.
        trigger = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnPullListener(OnPullListener listener) {
        onPullListener = listener;
    }

    public void stopPullBehavior() {
        loading = false;
        getChildAt(0).setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !loading) {
            float dy = event.getY() - downY;
            // dy > 0 is a downward drag, so it asks whether the child can still scroll up (-1).
            // The layout intercepts only when it cannot. For example, with touchSlop 16, dy 20 at
            // the top returns true.
            return Math.abs(dy) > touchSlop && !getChildAt(0).canScrollVertically(dy > 0 ? -1 : 1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While loading, every touch is consumed and ignored, so the child stays where it was
        // fixed.
        if (loading) {
            return true;
        }
        // Half the distance from the down point, so the content lags the finger. downY comes from
        // onInterceptTouchEvent's ACTION_DOWN.
        float offset = (event.getY() - downY) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                getChildAt(0).setTranslationY(offset);
                break;
            case MotionEvent.ACTION_UP:
                // Without a listener, even a long pull snaps back.
                if (Math.abs(offset) >= trigger && onPullListener != null) {
                    loading = true;
                    // Clamps to plus or minus trigger, so the child rests the same distance out
                    // however far it was dragged.
                    getChildAt(0).setTranslationY(offset > 0 ? trigger : -trigger);
                    if (offset > 0) {
                        onPullListener.onPullDown();
                    } else {
                        onPullListener.onPullUp();
                    }
                } else {
                    getChildAt(0).setTranslationY(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getChildAt(0).setTranslationY(0);
                break;
        }
        return true;
    }
}
