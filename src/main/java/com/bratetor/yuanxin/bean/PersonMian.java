/*
 * Holds five text fields about a member, among them a name and a phone number; four of them have a
 * setter and a getter that store and return the value unchanged.
 */
package com.bratetor.yuanxin.bean;

public class PersonMian {
    private String memberName;

    private String memberPhone;

    private String yinxinCARDID;

    private String yinxincoinNumber;
    
    /**
     * Has a getter but no setter, so no method in this class assigns it, and it reads as null
     * unless it is filled some other way.
     */
    private String positionGrade;

    public String getPositionGrade() {
		return positionGrade;
	}

	public String getMemberName() {
        return memberName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public String getYinxinCARDID() {
        return yinxinCARDID;
    }

    public String getYinxincoinNumber() {
        return yinxincoinNumber;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public void setYinxinCARDID(String  yinxinCARDID) {
        this.yinxinCARDID = yinxinCARDID;
    }

    public void setYinxincoinNumber(String yinxincoinNumber) {
        this.yinxincoinNumber = yinxincoinNumber;
    }

   
}
