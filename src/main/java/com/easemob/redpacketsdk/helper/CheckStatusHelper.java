/*
 * Reads a red packet's id, type, message, group and receiver from data into a RedPacketInfo. For a
 * group packet the group id replaces the receiver id.
 */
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
		info.redPacketId = orgData.optString("ID");
		info.redPacketType = orgData.optString("Type");
		info.redPacketGreeting = orgData.optString("Message");
		info.toGroupId = orgData.optString("GroupId");
		info.toUserId = orgData.optString("ReceiverDuid");
		// A non-empty GroupId overrides ReceiverDuid in toUserId: GroupId g1 with ReceiverDuid u1
		// gives toUserId g1.
		if(!TextUtils.isEmpty(info.toGroupId)) {
			info.toUserId = info.toGroupId;
		}
		notifySuccess(info);
	}
}
