/*
 * Logs the SMS verification response and reports the fixed string success, whatever the body
 * contains.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

public class VerifySmsHelper extends ResponseCallback<String> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("VerifySmsHelper", response.toString());
		notifySuccess("success");
	}

}
