/*
 * Response for the user's groups as Gson reads it: a status and a wrapper holding the list.
 */
package com.jalsalia.bean;

import java.util.List;

/** The signed-in user's groups (groupchat/auth/myGroupList). */
public class GroupListBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The groups sit one level down, under data.list rather than directly in data.
     */
    public static class DataBean {

        private List<GroupBean> list;

        public List<GroupBean> getList() {
            return list;
        }
    }
}
