/*
 * Returns the transfer ID string from the data object of the response; a missing ID yields an
 * empty string.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

//转账ID
public class TransferIdHelper extends ResponseCallback<String> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("TransferIDHelper", response.toString());
		JSONObject orgData = response.optJSONObject("data");
		notifySuccess(orgData.optString("ID"));
	}
}
