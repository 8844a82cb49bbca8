/*
 * Holds one bank card's details and writes them to a Parcel so they can pass between screens;
 * PayInfo and WithdrawInfo extend it and place their own fields after its part.
 */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank card, its holder and its bank's place (province, city, branch).
 */
public class BankInfo implements Parcelable {
    public String bankName;
    public String cardSuffix;
    public String phoneNo;
    public String bankCardId;
    public String cardNo;
    public String IDNo;
    public String realName;
    public String billRef;
    public String smsCode;
    public String payPassword;
    public String province;
    public String provinceNo;
    public String city;
    public String cityNo;
    public String branchName;
    public String branchCode;
    public String quotaSingleDay;
    public String quotaSingleItem;
    public String color;
    public int cardNoLength;
    /** In a card list: 1 while the card is opened to show its limits and remove button. */
    public int itemType;

    public BankInfo() { }

    protected BankInfo(Parcel in) {
        // The nineteen strings travel as one array, so each index here must match that field's
        // position in writeToParcel's array; a new field must go at the same place in both.
        String[] s = in.createStringArray();
        bankName = s[0];
        cardSuffix = s[1];
        phoneNo = s[2];
        bankCardId = s[3];
        cardNo = s[4];
        IDNo = s[5];
        realName = s[6];
        billRef = s[7];
        smsCode = s[8];
        payPassword = s[9];
        province = s[10];
        provinceNo = s[11];
        city = s[12];
        cityNo = s[13];
        branchName = s[14];
        branchCode = s[15];
        quotaSingleDay = s[16];
        quotaSingleItem = s[17];
        color = s[18];
        // itemType is neither written nor read, so a copy rebuilt from a parcel has itemType 0.
        cardNoLength = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{bankName, cardSuffix, phoneNo, bankCardId, cardNo, IDNo, realName,
                billRef, smsCode, payPassword, province, provinceNo, city, cityNo, branchName, branchCode,
                quotaSingleDay, quotaSingleItem, color});
        // The int follows the array, and a subclass's part starts right after it.
        dest.writeInt(cardNoLength);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild a BankInfo from a parcel.
     */
    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel source) {
            return new BankInfo(source);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };
}
