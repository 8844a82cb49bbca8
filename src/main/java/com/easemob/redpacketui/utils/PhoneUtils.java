package com.easemob.redpacketui.utils;

import android.text.TextUtils;

/**
 * How phone and card numbers are shown.
 */
public class PhoneUtils {

    /** 13812345678 -> 138****5678; a number shorter than 7 digits stays as it is. */
    public static String maskPhoneNo(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo) || phoneNo.length() < 7) {
            return phoneNo;
        }
        return phoneNo.substring(0, 3) + "****" + phoneNo.substring(phoneNo.length() - 4);
    }

    /** The card number in groups of four: 6222021234567890 -> 6222 0212 3456 7890. */
    public static String formatCardNo(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String digits = cardNo.replace(" ", "");
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(digits.charAt(i));
        }
        return builder.toString();
    }
}
