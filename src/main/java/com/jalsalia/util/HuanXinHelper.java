/*
 * Builds an identifier by prepending a fixed prefix to the user id.
 */
package com.jalsalia.util;

public class HuanXinHelper {
    public static String getHuanXinidbyUseid(String userid) {
        return "ixn" + userid;
    }
}
