package com.easemob.redpacketsdk.bean;

/**
 * What the packet service's token is asked with: the way of signing in, and the app's signed-in user with the
 * app's own token for that user.
 */
public class TokenData {
    public String authMethod;
    public String appUserId;
    public String appToken;
}
