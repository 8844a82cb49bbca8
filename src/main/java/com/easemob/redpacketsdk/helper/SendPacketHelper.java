/*
 * Extracts the packet id from data.ID of a successful send response and delivers it as a string,
 * which is empty when the key is absent.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

/**
 * Send the packet.
 *
 */
public class SendPacketHelper extends ResponseCallback<String> {

    @Override
    protected void parseResponse(JSONObject json) {
        Logger.log("SendPacketHelper", json.toString());
        JSONObject data = json.optJSONObject("data");
        notifySuccess(data.optString("ID"));
    }
}
