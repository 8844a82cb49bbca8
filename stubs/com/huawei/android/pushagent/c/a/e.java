/* Stand-in for the push agent's internal log (the push agent's internals can't be had): writes to android.util.Log. */
package com.huawei.android.pushagent.c.a;

import android.util.Log;

public class e {
    public static void b(String tag, String message) {
        Log.e(tag, message);
    }

    public static void c(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
