/*
 * Mutable holder for one points record: a dictionary-key name, an id, a gain-or-spend type, the
 * amount and a creation time, each read and written through plain getters and setters with no
 * checks.
 */
package com.jalsalia.bean;

public class CreditRecord {
    private String integralName;// 积分名称 积分名称（字典值） 签到积分（signintegral）
// 二维码签到积分（qrcodesignintegral）
// 登录积分（loginintegral）
// 发表心情积分（publishmomentnewsintegral）
// 评论积分（commentintegral）
// 评论回复积分（revertcommentintegral）
// 提问积分（questionintegral）
// 解答积分（answerintegral）
// 邀请好友积分(整个field为空)（inviteintegral）
    private int integralId;
    /**
     * Nothing limits the value to 1 or 2; any int passed to setIntegralType is stored.
     */
    private int integralType; //积分类型 类型（1为获取积分，2为消耗积分）
    private int integralCount;//  积分值
    /**
     * The time stays as raw text; no parsing or format check happens here.
     */
    private String createdTime;//创建时间

    public String getIntegralName() {
        return integralName;
    }

    public void setIntegralName(String integralName) {
        this.integralName = integralName;
    }

    public int getIntegralId() {
        return integralId;
    }

    public void setIntegralId(int integralId) {
        this.integralId = integralId;
    }

    public int getIntegralType() {
        return integralType;
    }

    public void setIntegralType(int integralType) {
        this.integralType = integralType;
    }

    public int getIntegralCount() {
        return integralCount;
    }

    public void setIntegralCount(int integralCount) {
        this.integralCount = integralCount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
