/*
 * Copies BillRef and TelSuffix from the data of a successful SMS response into a map under the
 * keys "billRef" and "phoneNo". As a result, phoneNo holds the server's TelSuffix value, not a
 * full number.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sms sending response.
 *
 */
public class SendSmsHelper extends ResponseCallback<HashMap<String, String>> {

    @Override
    protected void parseResponse(JSONObject json) {
        Logger.log("SendSmsHelper", json.toString());
        JSONObject data = json.optJSONObject("data");
        HashMap<String, String> smsInfo = new HashMap<>();
        smsInfo.put("billRef", data.optString("BillRef"));
        smsInfo.put("phoneNo", data.optString("TelSuffix"));
        notifySuccess(smsInfo);
    }
}
