/*
 * Holds one person of the credit list as Gson fills it, with getters only. Gson matches JSON keys
 * to the field names as written, capitals included, and a missing key leaves null or 0.
 */
package com.jalsalia.bean;

/** One person of the credit list (allintegral), as Gson reads it. */
public class CreditPerson {
    private int UserSex;
    private String UserNick;
    private String UserPic;
    private int UserIntegral;
    private int grade;
    private String BranchName;
    private String JobName;

    public int getUserSex() {
        return UserSex;
    }

    public String getUserNick() {
        return UserNick;
    }

    public String getUserPic() {
        return UserPic;
    }

    public int getUserIntegral() {
        return UserIntegral;
    }

    public int getGrade() {
        return grade;
    }

    public String getBranchName() {
        return BranchName;
    }

    public String getJobName() {
        return JobName;
    }
}
