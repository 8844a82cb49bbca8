/*
 * Returns the transfer DateTime string from the data object, and the fallback string 0 when the
 * key is absent.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

//转账
public class TransferPacketHelper extends ResponseCallback<String> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("TransferPacketHelper", response.toString());
		JSONObject orgData = response.optJSONObject("data");
		notifySuccess(orgData.optString("DateTime","0"));
	}
}
