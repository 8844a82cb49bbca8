/*
 * Returns the Captcha string from the data object of a bind-verify response; a missing key yields
 * an empty string.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

//申请绑定银行卡验证（发验证码）
public class BindVerifyHelper extends ResponseCallback<String> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("BindVerifyHelper", response.toString());
		JSONObject orgData = response.optJSONObject("data");
		notifySuccess(orgData.optString("Captcha"));
	}
}
