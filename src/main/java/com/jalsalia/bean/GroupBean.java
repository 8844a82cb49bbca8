/*
 * One group of GroupListBean's list, with only its name read from the JSON.
 */
package com.jalsalia.bean;

public class GroupBean {

    private String groupchatname;

    public String getGroupchatname() {
        return groupchatname;
    }
}
