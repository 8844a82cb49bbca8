package com.easemob.redpacketsdk.bean;

/**
 * One entry of the error log: what failed, at which URL and time, with the message and the request's id.
 */
public class ErrorLogBean {
    public String event;
    public String url;
    public String timestamp;
    public String message;
    public String requestId;
}
