package com.jalsalia.bean;

/** The latest announcement: the notice in data, or none with the server's message. */
public class GgMessageBean {
    private String message;
    private OnLineBean.DataBean data;

    public String getMessage() {
        return message;
    }

    public OnLineBean.DataBean getData() {
        return data;
    }
}
