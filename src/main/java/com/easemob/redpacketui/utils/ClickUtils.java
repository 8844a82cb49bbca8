package com.easemob.redpacketui.utils;

import android.os.SystemClock;

/**
 * Drops a second tap that comes too soon after the first.
 */
public class ClickUtils {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when the last tap was less than half a second ago; a tap that isn't counts as the last one. A tap at
     * the last one's time or before it (the clock began again) is not fast.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastClickTime;
        if (lastClickTime != 0 && elapsed > 0 && elapsed < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
