/*
 * Holds the user-facing text saying the server connection failed and to retry later.
 */
package com.renlavex.common;

public class Constants {

    public static final String CONNECT_SERVER_FAILED = "连接服务器失败，请稍后重试";
}
