package com.jalsalia.bean;

/** The user's receive code: data is the text drawn as the QR image. */
public class ErJiaMi {

    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
