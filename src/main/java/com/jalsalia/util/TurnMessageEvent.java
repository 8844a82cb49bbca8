/*
 * Carries a message string plus an optional group id, inviter and group name as an event value.
 * The shorter constructors leave the fields they skip as null, so those getters may return null.
 * Only the message can change after construction.
 */
package com.jalsalia.util;

public class TurnMessageEvent {
    private String message;
    private String groupId;
    private String inviter;
    private String groupName;

    public TurnMessageEvent(String message, String groupId, String inviter, String groupName) {
        this.message = message;
        this.groupId = groupId;
        this.inviter = inviter;
        this.groupName = groupName;
    }

    /**
     * Inviter and group name stay null with this constructor.
     */
    public TurnMessageEvent(String message, String groupId) {
        this.message = message;
        this.groupId = groupId;
    }

    public TurnMessageEvent(String message, String groupId, String inviter) {
        this.message = message;
        this.groupId = groupId;
        this.inviter = inviter;
    }

    public TurnMessageEvent(String message) {
        this.message = message;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getInviter() {
        return inviter;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTurnMessage() {
        return message;
    }

    public void setTurnMessage(String message) {
        this.message = message;
    }
}
