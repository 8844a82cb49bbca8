package com.renlavex.utils;

import android.content.Context;

public class CommonUtils {

    /** True for null or a string of blanks only. */
    public static boolean isStringNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
