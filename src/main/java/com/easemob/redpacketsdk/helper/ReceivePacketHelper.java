/*
 * Returns ID, MyAmount and LandingPage from a receive-packet response as a string map, keeping the
 * server's key names.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//领取红包
public class ReceivePacketHelper extends ResponseCallback<Map<String,String>> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("ReceivePacketHelper", response.toString());
		Map<String,String> map = new HashMap<String,String>();		
		JSONObject orgData = response.optJSONObject("data");
		// Each value falls back to an empty string when its key is absent, so all three keys are
		// always present in the map.
		map.put("ID", orgData.optString("ID"));
		map.put("MyAmount", orgData.optString("MyAmount"));
		map.put("LandingPage", orgData.optString("LandingPage"));
		notifySuccess(map);
	}

}
