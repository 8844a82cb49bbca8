package com.hyphenate.chatuidemo;

import com.hyphenate.easeui.domain.EaseUser;

/** The chat part's helper: the user (or group) behind a chat name. */
public class DemoHelper {

    private static final DemoHelper instance = new DemoHelper();

    public static DemoHelper getInstance() {
        return instance;
    }

    public EaseUser getUserInfo(String username) {
        return new EaseUser(username);
    }
}
