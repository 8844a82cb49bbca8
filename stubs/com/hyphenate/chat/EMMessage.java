/*
 * Stand-in for the chat SDK's message (com.hyphenate.chat.EMMessage), which can't be had: a text message sent to
 * a user or group id, with only the members the app calls.
 */
package com.hyphenate.chat;

import java.util.UUID;

public class EMMessage {

    private final String msgId = UUID.randomUUID().toString();
    private final String to;
    private final EMTextMessageBody body;

    private EMMessage(String to, EMTextMessageBody body) {
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(to, new EMTextMessageBody(content));
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTo() {
        return to;
    }

    public EMTextMessageBody getBody() {
        return body;
    }
}
