/*
 * Turns a successful packet-id response into the string under data.ID and hands it to the
 * registered callback. The string is empty when the key is absent, and the rest of the body is
 * only logged.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

/**
 * Packet id request.
 *
 */
public class PacketIdHelper extends ResponseCallback<String> {

    @Override
    protected void parseResponse(JSONObject json) {
        Logger.log("PacketIDHelper", json.toString());
        JSONObject data = json.optJSONObject("data");
        notifySuccess(data.optString("ID"));
    }
}
