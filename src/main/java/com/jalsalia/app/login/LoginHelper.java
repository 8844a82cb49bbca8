/*
 * One shared instance reads both values through PreferenceUtils from the file named by PREF_FILE.
 */
package com.jalsalia.app.login;

import android.content.Context;

import com.jalsalia.common.XNConstants;
import com.jalsalia.util.PreferenceUtils;

/** Reads the signed-in user's id and token, which sign-in saves in the preferences. */
public class LoginHelper {

    public static final String PREF_FILE = "login";
    public static final String TOKEN = "token";

    /**
     * Created eagerly; the helper has no mutable fields, so one shared instance is enough.
     */
    private static final LoginHelper instance = new LoginHelper();

    public static LoginHelper getInstance() {
        return instance;
    }

    public String getUserid(Context context) {
        return PreferenceUtils.readString(context, PREF_FILE, XNConstants.USERID, "");
    }

    public String getToken(Context context) {
        return PreferenceUtils.readString(context, PREF_FILE, TOKEN, "");
    }
}
