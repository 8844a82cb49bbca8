/*
 * Holds a packet or transfer as it passes between the chat rows, PacketOpener and the packet
 * screens. It is written to a Parcel as one array of thirty-one strings, one array of six ints and
 * a byte for isBest.
 */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A red packet or a transfer: who sends it to whom, the amounts, its state; also a row of a packet's takers or
 * of the records.
 */
public class RedPacketInfo implements Parcelable {
    public String redPacketId;
    public String redPacketType;
    public String redPacketGreeting;
    public String redPacketAmount;
    public String totalMoney;
    public String myAmount;
    public String takenMoney;
    public String moneyMessage;
    public String fromUserId;
    public String fromNickName;
    public String fromAvatarUrl;
    public String toUserId;
    public String toNickName;
    public String toAvatarUrl;
    /**
     * A non-empty value marks a group packet; PacketOpener fills it in from the status check.
     */
    public String toGroupId;
    public String date;
    public String timeLength;
    public String payPwd;
    public String tradeNo;
    public String bannerURL1st;
    public String bannerURL2nd;
    public String bannerURL3rd;
    public String landingPage;
    public String logoURL;
    public String ownerName;
    public String adBgColor;
    public String shareMsg;
    public String shareUrl;
    public String campaignCode;
    /**
     * Set to "SEND" or "RECEIVE" by PacketOpener.packetInfo, telling whether the current user is
     * the sender or the receiver.
     */
    public String messageDirect;
    public String transferTime;
    /**
     * PacketOpener sets 0 for a received packet before its dialog, and copies a sent packet's head
     * status from the detail query.
     */
    public int status;
    public int takenCount;
    public int totalCount;
    public int bestCount;
    public int itemType;
    public int chatType;
    public boolean isBest;

    public RedPacketInfo() { }

    protected RedPacketInfo(Parcel in) {
        // Each index matches the field's place in writeToParcel's array; for example, transferTime
        // is the last of thirty-one, so it is read from s[30].
        String[] s = in.createStringArray();
        redPacketId = s[0];
        redPacketType = s[1];
        redPacketGreeting = s[2];
        redPacketAmount = s[3];
        totalMoney = s[4];
        myAmount = s[5];
        takenMoney = s[6];
        moneyMessage = s[7];
        fromUserId = s[8];
        fromNickName = s[9];
        fromAvatarUrl = s[10];
        toUserId = s[11];
        toNickName = s[12];
        toAvatarUrl = s[13];
        toGroupId = s[14];
        date = s[15];
        timeLength = s[16];
        payPwd = s[17];
        tradeNo = s[18];
        bannerURL1st = s[19];
        bannerURL2nd = s[20];
        bannerURL3rd = s[21];
        landingPage = s[22];
        logoURL = s[23];
        ownerName = s[24];
        adBgColor = s[25];
        shareMsg = s[26];
        shareUrl = s[27];
        campaignCode = s[28];
        messageDirect = s[29];
        transferTime = s[30];
        // Unlike in BankInfo, itemType travels here, at i[4].
        int[] i = in.createIntArray();
        status = i[0];
        takenCount = i[1];
        totalCount = i[2];
        bestCount = i[3];
        itemType = i[4];
        chatType = i[5];
        // Any non-zero byte reads as true, and writeToParcel writes only 1 or 0.
        isBest = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be added to this array and read at the same index in the constructor; a
        // null entry stays null after the round trip.
        dest.writeStringArray(new String[]{redPacketId, redPacketType, redPacketGreeting, redPacketAmount,
                totalMoney, myAmount, takenMoney, moneyMessage, fromUserId, fromNickName, fromAvatarUrl, toUserId,
                toNickName, toAvatarUrl, toGroupId, date, timeLength, payPwd, tradeNo, bannerURL1st, bannerURL2nd,
                bannerURL3rd, landingPage, logoURL, ownerName, adBgColor, shareMsg, shareUrl, campaignCode,
                messageDirect, transferTime});
        dest.writeIntArray(new int[]{status, takenCount, totalCount, bestCount, itemType, chatType});
        dest.writeByte(isBest ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
        @Override
        public RedPacketInfo createFromParcel(Parcel source) {
            return new RedPacketInfo(source);
        }

        @Override
        public RedPacketInfo[] newArray(int size) {
            return new RedPacketInfo[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out the nicknames, the payment fields and the ad fields such as payPwd and the
        // banner URLs.
        return "RedPacketInfo{id=" + redPacketId + ", type=" + redPacketType + ", amount=" + redPacketAmount
                + ", from=" + fromUserId + ", to=" + toUserId + ", group=" + toGroupId + ", status=" + status + "}";
    }
}
