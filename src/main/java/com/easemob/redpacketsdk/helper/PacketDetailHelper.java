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
		int status = orgData.optInt("Status");
		info.status = status;
		JSONObject infoData = orgData.optJSONObject("Info");
		String id = infoData.optString("ID"); // 红包的ID
		info.redPacketId = id;
		String message = infoData.optString("Message"); //祝福语
		info.redPacketGreeting = message; 
		String fromUserId = infoData.optString("SenderDuid"); //发人的ID
		info.fromUserId = fromUserId;
		String fromNickName = infoData.optString("SenderNickname");//发人的名字
		info.fromNickName = fromNickName;
		String fromAvatar = infoData.optString("SenderAvatar"); //发人的头像地址
		info.fromAvatarUrl = fromAvatar;
		String toUserId = infoData.optString("ReceiverDuid"); // 收人的ID
		info.toUserId = toUserId;
		String toNickName = infoData.optString("ReceiverNickname"); //收人的名字
		info.toNickName = toNickName;
		String toAvatar = infoData.optString("ReceiverAvatar"); //收人头像
		info.toAvatarUrl = toAvatar;

		String type = infoData.optString("Type"); // 红包的类型
		info.redPacketType = type;
				
		JSONObject statisticsData = infoData.optJSONObject("Statistics");
		int takenCount =statisticsData.optInt("Taken"); // 领取个数
		info.takenCount = takenCount;
		int totalCount = statisticsData.optInt("Total"); //总个数
		info.totalCount = totalCount;
		String redPacketAmount = statisticsData.optString("Amount"); // 金额
		info.redPacketAmount = redPacketAmount;
		String takenMoney = statisticsData.optString("TakenAmount"); //已领取金额
		info.takenMoney = takenMoney;
		
		String myAmount = statisticsData.optString("MyAmount"); //抢到的金额
		info.myAmount = myAmount;
		String timeLength = statisticsData.optString("TimeLength"); // 领取共用多久时间
		info.timeLength = timeLength;
		// 用于区分底部已领取几个红包，领取记录 
		info.itemType = 0;
		
		
		JSONObject recipientsGroup = orgData.optJSONObject("RecipientsGroup");
		int offset = recipientsGroup.optInt("Offset");
		pageInfo.offset = offset;
		int length = recipientsGroup.optInt("Length");
		pageInfo.length = length;
		JSONArray array = recipientsGroup.optJSONArray("List");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++){
				 JSONObject o = array.optJSONObject(i);
				 RedPacketInfo detailInfo = new RedPacketInfo();
				 String userId = o.optString("UserId");
				 detailInfo.toUserId = userId;
				 String nickname = o.optString("Nickname");
				 detailInfo.toNickName = nickname;
				 String money = o.optString("Money");
				 detailInfo.redPacketAmount = money;
				 String dateTime = o.optString("DateTime"); //抢到时间
				 detailInfo.date = dateTime;
				 String avatar = o.optString("Avatar");
				 detailInfo.toAvatarUrl = avatar;
				 boolean isMax = o.optBoolean("IsMaxAmount"); //是否是最大额
				 detailInfo.isBest = isMax;
				 detailInfo.redPacketType = info.redPacketType;
				 detailInfo.itemType = 1;
				 infoList.add(detailInfo);
			}
			
		}
		map.put("head", info);
		map.put("page", pageInfo);
		map.put("list", infoList);
		notifySuccess(map);
	}
}
