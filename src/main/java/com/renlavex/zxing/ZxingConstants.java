/*
 * Constants naming the scan screen's intent action and its result extra key.
 */
package com.renlavex.zxing;

public class ZxingConstants {
    public static final String ACTION = "com.renlavex.zxing.activity.CaptureActivity";
    public static final String RESULT = "result_data";
}
