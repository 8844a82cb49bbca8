/*
 * Logs a statistics response and does nothing else; this parseResponse does not call
 * notifySuccess, so no success value is delivered from it.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

public class StatisticsHelper extends ResponseCallback<String> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("StatisticsHelper", response.toString());
	}

}
