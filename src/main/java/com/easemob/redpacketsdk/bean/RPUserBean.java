package com.easemob.redpacketsdk.bean;

/**
 * A group member as the member picker shows it.
 */
public class RPUserBean {
    public String userNickname;
    public String userAvatar;
    public String sortLetters;
}
