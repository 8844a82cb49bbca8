package com.renlavex.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemHelper {

    /** A time stamp in milliseconds (as text) as a date and time, e.g. 2016-03-03 15:17:06. */
    public static String stampToDate(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }
}
