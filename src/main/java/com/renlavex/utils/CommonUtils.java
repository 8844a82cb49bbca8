package com.renlavex.utils;

public class CommonUtils {

    /** True for null, empty or blank text. */
    public static boolean isStringNull(String text) {
        return text == null || text.trim().isEmpty();
    }
}
