/*
 * Parses a red packet detail response into a map of three entries. head holds the packet summary
 * as a RedPacketInfo, page holds the recipient list's offset and length, and list holds one
 * RedPacketInfo per recipient. Summary fields come from data.Info and its Statistics child, and
 * paging and recipients from data.RecipientsGroup, so all of these objects must be present.
 * itemType is 0 on the head and 1 on each recipient, so the two kinds of entry can be told apart
 * when shown together.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

//红包详情
public class PacketDetailHelper extends ResponseCallback<HashMap<String,Object>> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("PacketDetailHelper", response.toString());
		RedPacketInfo info = new RedPacketInfo();
		PageInfo pageInfo = new PageInfo();
		ArrayList<RedPacketInfo> infoList = new ArrayList<RedPacketInfo>();
		HashMap<String,Object> map = new HashMap<String,Object>();
		JSONObject orgData = response.optJSONObject("data");
		// Status is read from data itself, not from Info like the other summary fields.
		info.status = orgData.optInt("Status");
		JSONObject infoData = orgData.optJSONObject("Info");
		info.redPacketId = infoData.optString("ID"); // 红包的ID
		info.redPacketGreeting = infoData.optString("Message"); //祝福语
		info.fromUserId = infoData.optString("SenderDuid"); //发人的ID
		info.fromNickName = infoData.optString("SenderNickname");//发人的名字
		info.fromAvatarUrl = infoData.optString("SenderAvatar"); //发人的头像地址
		info.toUserId = infoData.optString("ReceiverDuid"); // 收人的ID
		info.toNickName = infoData.optString("ReceiverNickname"); //收人的名字
		info.toAvatarUrl = infoData.optString("ReceiverAvatar"); //收人头像

		info.redPacketType = infoData.optString("Type"); // 红包的类型
				
		// Statistics must exist inside Info; the counts are ints that default to 0, while the
		// amounts and time length stay strings.
		JSONObject statisticsData = infoData.optJSONObject("Statistics");
		info.takenCount = statisticsData.optInt("Taken"); // 领取个数
		info.totalCount = statisticsData.optInt("Total"); //总个数
		info.redPacketAmount = statisticsData.optString("Amount"); // 金额
		info.takenMoney = statisticsData.optString("TakenAmount"); //已领取金额
		
		info.myAmount = statisticsData.optString("MyAmount"); //抢到的金额
		info.timeLength = statisticsData.optString("TimeLength"); // 领取共用多久时间
		// 用于区分底部已领取几个红包，领取记录 
		info.itemType = 0;
		
		
		JSONObject recipientsGroup = orgData.optJSONObject("RecipientsGroup");
		pageInfo.offset = recipientsGroup.optInt("Offset");
		pageInfo.length = recipientsGroup.optInt("Length");
		JSONArray array = recipientsGroup.optJSONArray("List");
		// A missing or empty List leaves infoList empty; the map still receives all three keys
		// below.
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++){
				 JSONObject takerJson = array.optJSONObject(i);
				 RedPacketInfo detailInfo = new RedPacketInfo();
				 detailInfo.toUserId = takerJson.optString("UserId");
				 detailInfo.toNickName = takerJson.optString("Nickname");
				 detailInfo.redPacketAmount = takerJson.optString("Money");
				 detailInfo.date = takerJson.optString("DateTime"); //抢到时间
				 detailInfo.toAvatarUrl = takerJson.optString("Avatar");
				 detailInfo.isBest = takerJson.optBoolean("IsMaxAmount"); //是否是最大额
				 // Each recipient row copies the packet type from the head, because the list
				 // entries are not read for a type of their own.
				 detailInfo.redPacketType = info.redPacketType;
				 detailInfo.itemType = 1;
				 infoList.add(detailInfo);
			}
			
		}
		// Consumers read back the keys head, page and list and must cast the values to
		// RedPacketInfo, PageInfo and ArrayList of RedPacketInfo.
		map.put("head", info);
		map.put("page", pageInfo);
		map.put("list", infoList);
		notifySuccess(map);
	}
}
