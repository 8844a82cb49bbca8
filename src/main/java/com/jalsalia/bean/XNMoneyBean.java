/*
 * A generic status-and-message answer; ModifyPasswordActivity treats status 1 as success.
 */
package com.jalsalia.bean;

public class XNMoneyBean {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
