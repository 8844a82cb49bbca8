/*
 * Flattens a WeChat Pay order into a string map holding the seven fields of data.OrderInfo plus
 * data.BillRef. OrderInfo must be a nested object here, unlike AliPayInfoHelper, which reads it as
 * a string. Every map value falls back to an empty string when its key is absent.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//充值
public class WxPayInfoHelper extends ResponseCallback<Map<String,String>> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("RPWxPayInfoHelper", response.toString());
		JSONObject data = response.optJSONObject("data");
        JSONObject orderInfo = data.optJSONObject("OrderInfo");
        String billRef = data.optString("BillRef");
		Map<String,String> map = new HashMap<String,String>();
		
           // The server keys are lower case (appid, partnerid, prepayid, noncestr, timestamp). The
           // map below uses camel-case names such as appId and timeStamp, and package becomes
           // packageValue.
           String appId = orderInfo.optString("appid");
            String partnerId = orderInfo.optString("partnerid");
            String prepayId = orderInfo.optString("prepayid");
            String nonceStr = orderInfo.optString("noncestr");
            String time = orderInfo.optString("timestamp");
            String packageValue = orderInfo.optString("package");
            String sign = orderInfo.optString("sign");
            
            map.put("appId", appId);
            map.put("partnerId", partnerId);
            map.put("prepayId", prepayId);
            map.put("nonceStr", nonceStr);
            map.put("timeStamp", time);
            map.put("packageValue", packageValue);
            map.put("sign", sign);
            // billRef is taken from data, not from OrderInfo, and is placed in the same map as the
            // order fields.
            map.put("billRef", billRef);
            notifySuccess(map);
	}

}
