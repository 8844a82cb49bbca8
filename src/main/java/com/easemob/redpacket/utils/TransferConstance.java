/*
 * Attribute key names for transfer messages; a non-empty Transfer value marks one.
 */
package com.easemob.redpacket.utils;

public class TransferConstance {
    public static final String Transfer = "Transfer";
    public static final String TransferId = "TransferId";
    public static final String moneynum = "moneynum";
    public static final String message = "message";
}
