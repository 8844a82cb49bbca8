/*
 * Mutable holder for one feedback entry and its reply, with fields shaped after the sample payload
 * in the doc comment. Fields that were null in that sample are typed Object, so they keep whatever
 * the parser supplies and callers must cast on read.
 */
package com.jalsalia.bean;

public class FeedBackRecord {

    /**
     * replydesc : 愉快看到这个回复，快乐每一天
     * opinionbackid : null
     * userid : null
     * phone :
     * createtime : 1.456989426E12
     * isdel : null
     * state : null
     * replytime : null
     * replyuserid : null
     * content : 敲打大萨达萨达撒撒旦阿雷剁剁资产
     * replyUser : null
     */

    private String replydesc;
    /**
     * Getters on these Object fields return the stored value as is, with no conversion or default.
     */
    private Object opinionbackid;
    private Object userid;
    /**
     * The sample phone is an empty string, so callers should expect empty as well as null.
     */
    private String phone;
    /**
     * As a primitive this defaults to 0 when absent; the sample 1.456989426E12 equals
     * 1456989426000, which fits well inside a long.
     */
    private long createtime;
    private Object isdel;
    private Object state;
    private Object replytime;
    private Object replyuserid;
    private String content;
    private Object replyUser;

    public String getReplydesc() {
        return replydesc;
    }

    public void setReplydesc(String replydesc) {
        this.replydesc = replydesc;
    }

    public Object getOpinionbackid() {
        return opinionbackid;
    }

    public void setOpinionbackid(Object opinionbackid) {
        this.opinionbackid = opinionbackid;
    }

    public Object getUserid() {
        return userid;
    }

    public void setUserid(Object userid) {
        this.userid = userid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public Object getIsdel() {
        return isdel;
    }

    public void setIsdel(Object isdel) {
        this.isdel = isdel;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public Object getReplytime() {
        return replytime;
    }

    public void setReplytime(Object replytime) {
        this.replytime = replytime;
    }

    public Object getReplyuserid() {
        return replyuserid;
    }

    public void setReplyuserid(Object replyuserid) {
        this.replyuserid = replyuserid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getReplyUser() {
        return replyUser;
    }

    /**
     * Like every setter here, this stores the value without checks.
     */
    public void setReplyUser(Object replyUser) {
        this.replyUser = replyUser;
    }

}
