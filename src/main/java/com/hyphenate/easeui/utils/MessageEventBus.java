/*
 * Event payload that carries one of three values: a chat message, a close flag or a user name
 * string, with each constructor setting only its own field.
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMMessage;

public class MessageEventBus {

    private EMMessage message;

    /**
     * Stays false unless set through the boolean constructor or setter, so events built from a
     * message or a name read as not closing.
     */
    private boolean closeMessage;

    private String userNameMessage;

    public MessageEventBus(EMMessage message) {
        this.message = message;
    }

    public MessageEventBus(boolean closeMessage) {
        this.closeMessage = closeMessage;
    }

    public MessageEventBus(String userNameMessage) {
        this.userNameMessage = userNameMessage;
    }

    public EMMessage getMessage() {
        return message;
    }

    public void setMessage(EMMessage message) {
        this.message = message;
    }

    public boolean isCloseMessage() {
        return closeMessage;
    }

    public void setCloseMessage(boolean closeMessage) {
        this.closeMessage = closeMessage;
    }

    public String getUserNameMessage() {
        return userNameMessage;
    }

    public void setUserNameMessage(String userNameMessage) {
        this.userNameMessage = userNameMessage;
    }
}
