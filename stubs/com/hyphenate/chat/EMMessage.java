/*
 * Stand-in for the chat SDK's message (com.hyphenate.chat.EMMessage), which can't be had: a text message sent to
 * a user or group id, with its string attributes (which tell packets, transfers, calls and retract notices apart),
 * and only the members the app calls.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    private final String msgId = UUID.randomUUID().toString();
    private final String to;
    private final EMTextMessageBody body;
    private final Map<String, String> attributes = new HashMap<>();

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

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /** The attribute's value, or defaultValue when the message has none under that key. */
    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value != null ? value : defaultValue;
    }
}
