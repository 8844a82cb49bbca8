package com.easemob.redpacketsdk.utils;

import android.util.Log;

/**
 * The packet part's debug log.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
