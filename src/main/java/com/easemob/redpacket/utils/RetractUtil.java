/*
 * Tells whether a chat message carries a non-empty INSERT string attribute.
 */
package com.easemob.redpacket.utils;

import com.hyphenate.chat.EMMessage;

public class RetractUtil {
    public static boolean isRetractMsg(EMMessage message){
        return !message.getStringAttribute("INSERT", "").equals("");
    }
}
