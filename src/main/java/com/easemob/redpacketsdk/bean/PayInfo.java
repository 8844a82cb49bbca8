/*
 * Carries the wallet data for a payment screen and writes it to a Parcel after the BankInfo part.
 * The doubles, strings and booleans each go into one array, followed by the pay type, the pay
 * modes and the card list.
 */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * The wallet as a payment sees it: balance, quotas, the pay modes and the bound cards; the card chosen to pay
 * with is the BankInfo part.
 */
public class PayInfo extends BankInfo {
    public double balance;
    public double total;
    public double remain;
    public double jdTotal;
    public double jdRemain;
    public double singleTotal;
    public double singleRemain;
    public double transferTotal;
    public double transferRemain;
    public double maxJdAvailable;
    public String message;
    public String jdMessage;
    public String singleMessage;
    public String transferMessage;
    public String aliPayTotal;
    public String aliPayRemain;
    public String aliPayMessage;
    public String wxPayTotal;
    public String wxPayRemain;
    public String wxPayMessage;
    public boolean hasPwd;
    public boolean isJdPaySupported;
    public boolean isAliPaySupported;
    public boolean isWxPaySupported;
    public boolean isBindCard;
    public boolean isChangeSupported;
    public boolean isChangeAvailable;
    public boolean isAliPayAvailable;
    public boolean isWxPayAvailable;
    public boolean isShowNoPwdPrompt;
    public boolean isRecharge;
    public boolean isTransfer;
    public int payType;
    /**
     * Both lists start empty, but reading from a parcel replaces them with whatever was written.
     */
    public ArrayList<String> payModeList = new ArrayList<>();
    /**
     * Holds PayTypeInfo entries despite its name, and they are read back with PayTypeInfo's
     * CREATOR.
     */
    public ArrayList<PayTypeInfo> bankInfoList = new ArrayList<>();

    public PayInfo() { }

    protected PayInfo(Parcel in) {
        // The BankInfo part comes first in the parcel, so super must read it before the arrays
        // below.
        super(in);
        // Example: writeToParcel puts maxJdAvailable tenth in the double array, so it is read from
        // d[9]; the string array (ten entries) and the boolean array (twelve) follow the same
        // rule.
        double[] d = in.createDoubleArray();
        balance = d[0];
        total = d[1];
        remain = d[2];
        jdTotal = d[3];
        jdRemain = d[4];
        singleTotal = d[5];
        singleRemain = d[6];
        transferTotal = d[7];
        transferRemain = d[8];
        maxJdAvailable = d[9];
        String[] s = in.createStringArray();
        message = s[0];
        jdMessage = s[1];
        singleMessage = s[2];
        transferMessage = s[3];
        aliPayTotal = s[4];
        aliPayRemain = s[5];
        aliPayMessage = s[6];
        wxPayTotal = s[7];
        wxPayRemain = s[8];
        wxPayMessage = s[9];
        boolean[] b = in.createBooleanArray();
        hasPwd = b[0];
        isJdPaySupported = b[1];
        isAliPaySupported = b[2];
        isWxPaySupported = b[3];
        isBindCard = b[4];
        isChangeSupported = b[5];
        isChangeAvailable = b[6];
        isAliPayAvailable = b[7];
        isWxPayAvailable = b[8];
        isShowNoPwdPrompt = b[9];
        isRecharge = b[10];
        isTransfer = b[11];
        payType = in.readInt();
        // The lists come last and in this order, matching writeStringList followed by
        // writeTypedList.
        payModeList = in.createStringArrayList();
        bankInfoList = in.createTypedArrayList(PayTypeInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing super first keeps the order in which the protected constructor reads;
        // describeContents is inherited and stays 0.
        super.writeToParcel(dest, flags);
        dest.writeDoubleArray(new double[]{balance, total, remain, jdTotal, jdRemain, singleTotal, singleRemain,
                transferTotal, transferRemain, maxJdAvailable});
        dest.writeStringArray(new String[]{message, jdMessage, singleMessage, transferMessage, aliPayTotal,
                aliPayRemain, aliPayMessage, wxPayTotal, wxPayRemain, wxPayMessage});
        dest.writeBooleanArray(new boolean[]{hasPwd, isJdPaySupported, isAliPaySupported, isWxPaySupported,
                isBindCard, isChangeSupported, isChangeAvailable, isAliPayAvailable, isWxPayAvailable,
                isShowNoPwdPrompt, isRecharge, isTransfer});
        dest.writeInt(payType);
        dest.writeStringList(payModeList);
        dest.writeTypedList(bankInfoList);
    }

    /**
     * This CREATOR hides BankInfo's, so a parcelled PayInfo is rebuilt as a PayInfo with all its
     * fields.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel source) {
            return new PayInfo(source);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
