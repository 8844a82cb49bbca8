package com.easemob.redpacket.utils;

/**
 * Message attribute keys of a red packet message, named after RedPacketInfo's fields: a non-empty redPacketId marks
 * one; the quick packet (type "const", a set amount) shows as a random packet. A transfer message (TransferConstance)
 * also carries its time under transferTime.
 */
public class RedPacketConstance {
    public static final String redPacketId = "redPacketId";
    public static final String redPacketType = "redPacketType";
    public static final String redPacketGreeting = "redPacketGreeting";
    public static final String redPacketAmount = "redPacketAmount";
    public static final String transferTime = "transferTime";
}
