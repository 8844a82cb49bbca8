/*
 * Holds mutable static display metrics starting at zero, image width 720, and cache path.
 */
package com.jalsalia.util;

public class Constant1 {
    public static int displayWidth = 0;
    public static int displayHeight = 0;
    public static float scale = 0;
    public static int IMAGEWIDTH = 720;

    public static String CACHEPATH = "";
}
