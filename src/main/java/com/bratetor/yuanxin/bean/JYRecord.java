/*
 * Plain data holder for one trading record. It pairs the self party's name, card id and user id
 * with the side party's matching fields, and adds dates, a bank name, status text and a picture
 * URL. Each accessor only reads or writes its own field, with no validation, conversion or
 * copying, so any String, including null or empty, is kept exactly as given.
 */
package com.bratetor.yuanxin.bean;

public class JYRecord {

    private String tradingRecorId;
    private String selfMemberName;
    private String selfYinxinCARDID;
    /**
     * This is the only numeric field: an int that stays 0 until set, whereas every String field
     * here starts as null.
     */
    private int memberUserId;
    private String userId;
    /**
     * Kept as text; nothing in this class parses it or checks that it is a number.
     */
    private String yinxincoinNumber;
    private String sideYinxinCARDID;
    private String sideMemberName;
    private String sideUserId;
    /**
     * Stored as a String with no format enforced, unlike modifyDate below, which is typed Object.
     */
    private String setupDate;
    /**
     * Declared Object, so a value of any type can be stored, and callers of getModifyDate must
     * check or cast it themselves.
     */
    private Object modifyDate;
    private String modifyIp;
    private String bankName;
    /**
     * This field and the two below it are free text; this class checks them against no set of
     * allowed values.
     */
    private String tradingrecordCondition;
    private String status;
    private String auditStatus;
    /**
     * Holds the URL text only; nothing here loads the picture or checks the URL.
     */
    private String rechargePictureUrl;

    public String getTradingRecorId() { return tradingRecorId;  }

    public void setTradingRecorId(String tradingRecorId) { this.tradingRecorId = tradingRecorId; }

    public String getSelfMemberName() {
        return selfMemberName;
    }

    public void setSelfMemberName(String selfMemberName) {
        this.selfMemberName = selfMemberName;
    }

    public String getSelfYinxinCARDID() {
        return selfYinxinCARDID;
    }

    public void setSelfYinxinCARDID(String selfYinxinCARDID) {
        this.selfYinxinCARDID = selfYinxinCARDID;
    }

    public int getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(int memberUserId) {
        this.memberUserId = memberUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getYinxincoinNumber() {
        return yinxincoinNumber;
    }

    public void setYinxincoinNumber(String yinxincoinNumber) {
        this.yinxincoinNumber = yinxincoinNumber;
    }

    public String getSideYinxinCARDID() {
        return sideYinxinCARDID;
    }

    public void setSideYinxinCARDID(String sideYinxinCARDID) {
        this.sideYinxinCARDID = sideYinxinCARDID;
    }

    public String getSideMemberName() {
        return sideMemberName;
    }

    public void setSideMemberName(String sideMemberName) {
        this.sideMemberName = sideMemberName;
    }

    public String getSideUserId() {
        return sideUserId;
    }

    public void setSideUserId(String sideUserId) {
        this.sideUserId = sideUserId;
    }

    public String getSetupDate() {
        return setupDate;
    }

    public void setSetupDate(String setupDate) {
        this.setupDate = setupDate;
    }

    public Object getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Object modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getTradingrecordCondition() {
        return tradingrecordCondition;
    }

    public void setTradingrecordCondition(String tradingrecordCondition) {
        this.tradingrecordCondition = tradingrecordCondition;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getRechargePictureUrl() {
        return rechargePictureUrl;
    }

    public void setRechargePictureUrl(String rechargePictureUrl) {
        this.rechargePictureUrl = rechargePictureUrl;
    }

    public String getModifyIp() { return modifyIp; }

    public void setModifyIp(String modifyIp) { this.modifyIp = modifyIp;  }
}
