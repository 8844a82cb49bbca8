/*
 * Reads a token and its lifetime from data and stores a refresh time in RPPreferenceManager before
 * notifying success with the token, so the stored time is set by the time callers receive it.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONObject;

//获取红包 token
public class AuthTokenHelper extends ResponseCallback<String> {
	@Override
	protected void parseResponse(JSONObject response) {
		// 响应中含有 token，不写入日志
		Logger.log("RPAuthTokenHelper", "token response received");
		JSONObject orgData = response.optJSONObject("data");
		String token = orgData.optString("token");
		long expiresIn = orgData.optLong("expiresIn");
		// 提前半小时刷新
		long nowTimestamp = expiresIn * 1000 - 30*60*1000;
		RPPreferenceManager.getInstance().setTokenExpiresTime(nowTimestamp);
        notifySuccess(token);
	}
}
