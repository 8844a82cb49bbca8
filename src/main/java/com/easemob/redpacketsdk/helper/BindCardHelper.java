/*
 * Returns the BillRef string from the data object of a bind-card response; a missing key yields an
 * empty string.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

//绑卡
public class BindCardHelper extends ResponseCallback<String> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("BindCardHelper", response.toString());
		JSONObject orgData = response.optJSONObject("data");
		notifySuccess(orgData.optString("BillRef"));
	}
}
