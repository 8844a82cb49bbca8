/*
 * Stand-in for the chat SDK's message (com.hyphenate.chat.EMMessage), which can't be had: a text message sent to
 * a user or group id, with its string attributes (which tell packets, transfers, calls and retract notices apart),
 * whether this device's user sent it or received it (and from whom), and only the members the app calls.
 * A message made here is a sent one; the chat service (a test, as host) marks one that arrives as received.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    /** Sent by this device's user, or received. */
    public enum Direct {
        SEND, RECEIVE
    }

    private final String msgId = UUID.randomUUID().toString();
    private final String to;
    private final EMTextMessageBody body;
    private final Map<String, String> attributes = new HashMap<>();
    private String from;
    private Direct direct = Direct.SEND;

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

    /** The sender's chat id of a received message. */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Direct direct() {
        return direct;
    }

    public void setDirection(Direct direct) {
        this.direct = direct;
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
