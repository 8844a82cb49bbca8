/* Stand-in for the chat UI kit's user (com.hyphenate.easeui.domain.EaseUser), which can't be had. */
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /** The name shown for the user; while no contact details are kept, the username. */
    public String getNick() {
        return username;
    }
}
