/*
 * Signals a successful pay-password response by delivering an empty string. The body is logged and
 * otherwise ignored.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

public class SetPayPwdHelper extends ResponseCallback<String> {

    @Override
    protected void parseResponse(JSONObject json) {
        Logger.log("setPayPwdHelper", json.toString());
        notifySuccess("");
    }
}
