/*
 * Carries a payment method's availability flags, change balance, pay type and limits on top of the
 * inherited card fields, and moves them between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the same nine values in the same order: a string, four
 * booleans as bytes, the card suffix, an int, then two strings. Reordering either side shifts
 * every later field. Of the inherited fields only cardSuffix goes through the parcel, so bankName,
 * phoneNo and bankCardId are not restored by it, even though toString prints them.
 */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayTypeInfo extends BankInfo implements Parcelable {
    public String changeBalance = "";

    public boolean changeAvailable;
    public boolean aliPayAvailable;
    public boolean wxPayAvailable;
    /**
     * Unlike the other three flags, this one starts true; after a parcel round trip it holds
     * whatever byte was written.
     */
    public boolean jdAvailable = true;
    public int payType = 0;
    /**
     * Both limits are kept as strings and start as "0".
     */
    public String singleLimit = "0";
    public String singleDayLimit = "0";

    public PayTypeInfo() { }

    protected PayTypeInfo(Parcel in) {
        this.changeBalance = in.readString();
        // Each flag is read from one byte, and any nonzero byte counts as true, which matches the
        // 1 or 0 that writeToParcel writes.
        this.changeAvailable = in.readByte() != 0;
        this.aliPayAvailable = in.readByte() != 0;
        this.wxPayAvailable = in.readByte() != 0;
        this.jdAvailable = in.readByte() != 0;
        this.cardSuffix = in.readString();
        this.payType = in.readInt();
        this.singleLimit = in.readString();
        this.singleDayLimit = in.readString();
    }

    /**
     * The Parcelable mechanism looks up this static field to rebuild instances, and it hands each
     * parcel to the protected constructor.
     */
    public static final Parcelable.Creator<PayTypeInfo> CREATOR = new Parcelable.Creator<PayTypeInfo>() {
        @Override
        public PayTypeInfo createFromParcel(Parcel source) {
            return new PayTypeInfo(source);
        }

        @Override
        public PayTypeInfo[] newArray(int size) {
            return new PayTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PayTypeInfo{" +
                "changeBalance='" + changeBalance + '\'' +
                ", changeAvailable=" + changeAvailable +
                ", aliPayAvailable=" + aliPayAvailable +
                ", wxPayAvailable=" + wxPayAvailable +
                ", jdAvailable=" + jdAvailable +
                ", cardSuffix='" + cardSuffix + '\'' +
                ", bankName='" + bankName + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", bankCardId='" + bankCardId + '\'' +
                ", singleLimit='" + singleLimit + '\'' +
                ", singleDayLimit='" + singleDayLimit + '\'' +
                ", payType=" + payType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.changeBalance);
        dest.writeByte(this.changeAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.aliPayAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wxPayAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.jdAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.cardSuffix);
        dest.writeInt(this.payType);
        dest.writeString(this.singleLimit);
        dest.writeString(this.singleDayLimit);
    }
}
