package com.easemob.redpacketsdk.helper;

import android.text.TextUtils;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

public class CheckStatusHelper extends ResponseCallback<RedPacketInfo> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("RPCheckStatusHelper", response.toString());
		JSONObject orgData = response.optJSONObject("data");
		RedPacketInfo info = new RedPacketInfo();
		String id = orgData.optString("ID");
		String type = orgData.optString("Type");
		String message = orgData.optString("Message");
		String groupId = orgData.optString("GroupId");
		String receiverDuid = orgData.optString("ReceiverDuid");
		info.redPacketId = id;
		info.redPacketType = type;
		info.redPacketGreeting = message;
		info.toGroupId = groupId;
		info.toUserId = receiverDuid;
		if(!TextUtils.isEmpty(info.toGroupId)) {
			info.toUserId = info.toGroupId;
		}
		notifySuccess(info);
	}
}
