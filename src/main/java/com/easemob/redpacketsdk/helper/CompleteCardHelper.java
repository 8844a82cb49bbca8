/*
 * Logs the complete-card response and reports success with an empty string, ignoring the body
 * beyond logging.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

//完善银行卡
public class CompleteCardHelper extends ResponseCallback<String> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("CompleteCardHelper", response.toString());
		notifySuccess("");
	}
}
