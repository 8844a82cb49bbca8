package com.renlavex.modle;

/** A server's answer as RemoteDataHandler hands it on: its text, null when the request failed. */
public class ResponseData {

    private final String json;

    public ResponseData(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
