/*
 * Logs the withdraw response and reports success with an empty string, ignoring the body beyond
 * logging.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

/**
 * 提现
 */
public class WithdrawHelper extends ResponseCallback<String> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("WithdrawHelper", response.toString());
		notifySuccess("");
	}

}
