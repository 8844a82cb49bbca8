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
		String ID = orgData.optString("ID");
		String myAmount = orgData.optString("MyAmount");
		String landingPage = orgData.optString("LandingPage");		
		map.put("ID", ID);
		map.put("MyAmount", myAmount);
		map.put("LandingPage", landingPage);
		notifySuccess(map);
	}

}
