/*
 * Reads the token lifetime from data and stores a refresh time in RPPreferenceManager, then
 * notifies success with the token string.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONObject;

//获取红包 token
public class TokenHelper extends ResponseCallback<String> {
	@Override
	protected void parseResponse(JSONObject response) {
		// 响应中含有 token，不写入日志
		Logger.log("RPTokenHelper", "token response received");
		JSONObject tokenData = response.optJSONObject("data");
		long expiresIn = tokenData.optLong("expiresIn");
		// 提前半小时刷新
		long nowTimestamp = expiresIn * 1000 - 30*60*1000;
		RPPreferenceManager.getInstance().setTokenExpiresTime(nowTimestamp);
		String token = tokenData.optString("token");
		notifySuccess(token);
	}
}
