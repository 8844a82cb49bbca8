/*
 * Pulls the order info string and the bill reference out of an Alipay payment response and
 * delivers them to the caller as a two-entry map.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AliPayInfoHelper extends ResponseCallback<Map<String, String>> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("AliPayInfoHelper", response.toString());
		JSONObject data = response.optJSONObject("data");
		Map<String, String> map = new HashMap<String, String>();
		String order = data.optString("OrderInfo");
		String billRef = data.optString("BillRef");
		// Keys are renamed here, so callers look up order and billRef rather than the server's
		// OrderInfo and BillRef.
		map.put("order", order);
		map.put("billRef", billRef);
		notifySuccess(map);
	}
}
