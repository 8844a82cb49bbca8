/*
 * Logs the upload-log response and reports success with an empty string, ignoring the body beyond
 * logging.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

public class UploadLogHelper extends ResponseCallback<String> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("UploadLogHelper", response.toString());
		notifySuccess("");
	}

}
