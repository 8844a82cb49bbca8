/*
 * Response listing friends: a status and one DataBean per friend, holding only the nickname.
 */
package com.jalsalia.bean;

import java.util.List;

/** The signed-in user's friends (friendship/auth/getListNew). */
public class FriendListBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Gson reads only usernick; any other keys in an entry are ignored.
     */
    public static class DataBean {

        private String usernick;

        public String getUsernick() {
            return usernick;
        }
    }
}
