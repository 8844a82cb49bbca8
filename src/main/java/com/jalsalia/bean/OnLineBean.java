/*
 * A list of notices as Gson reads it; GgMessageBean reuses DataBean for a single notice.
 */
package com.jalsalia.bean;

import java.util.List;

public class OnLineBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int noticeId;
        private String noticeTitle;//公告标题

        public int getNoticeId() {
            return noticeId;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }
    }
}
