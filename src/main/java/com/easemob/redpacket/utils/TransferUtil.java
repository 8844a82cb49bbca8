/*
 * Treats a message as a transfer only when its Transfer attribute is non-null and non-empty.
 */
package com.easemob.redpacket.utils;

import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;

public class TransferUtil {
    public static boolean isTransferMsg(EMMessage message) {
        if (!TextUtils.isEmpty(message.getStringAttribute(TransferConstance.Transfer, null))) {
            return true;
        }
        return false;
    }
}
