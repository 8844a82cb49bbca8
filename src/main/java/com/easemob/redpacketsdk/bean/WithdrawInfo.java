/*
 * Carries the change balance, the card to withdraw to and the states that allow a withdrawal,
 * written to a Parcel one field at a time after the BankInfo part.
 */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;

/**
 * The change balance and the card it is withdrawn to (the BankInfo part), with the states that allow it.
 */
public class WithdrawInfo extends BankInfo {
    /**
     * This is an int here, unlike the boolean isBindCard in PayInfo.
     */
    public int isBindCard;
    public boolean isPayPwd;
    public boolean isCompleteCard;
    public String bankNo;
    public String balance;
    public String withdraw;
    public String CertificationMessage;
    public int certificationStatus;

    public WithdrawInfo() { }

    protected WithdrawInfo(Parcel in) {
        // The BankInfo part is read first, so the fields below must follow writeToParcel's order
        // exactly.
        super(in);
        isBindCard = in.readInt();
        // The two flags travel as bytes: 1 for true and 0 for false.
        isPayPwd = in.readByte() != 0;
        isCompleteCard = in.readByte() != 0;
        bankNo = in.readString();
        balance = in.readString();
        withdraw = in.readString();
        CertificationMessage = in.readString();
        certificationStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(isBindCard);
        dest.writeByte(isPayPwd ? (byte) 1 : (byte) 0);
        dest.writeByte(isCompleteCard ? (byte) 1 : (byte) 0);
        dest.writeString(bankNo);
        dest.writeString(balance);
        dest.writeString(withdraw);
        dest.writeString(CertificationMessage);
        dest.writeInt(certificationStatus);
    }

    /**
     * Hides BankInfo's CREATOR, so reading from the parcel rebuilds a WithdrawInfo.
     */
    public static final Creator<WithdrawInfo> CREATOR = new Creator<WithdrawInfo>() {
        @Override
        public WithdrawInfo createFromParcel(Parcel source) {
            return new WithdrawInfo(source);
        }

        @Override
        public WithdrawInfo[] newArray(int size) {
            return new WithdrawInfo[size];
        }
    };
}
