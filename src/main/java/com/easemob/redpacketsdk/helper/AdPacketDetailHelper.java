package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

//广告红包
public class AdPacketDetailHelper extends ResponseCallback<RedPacketInfo>{
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("ADPacketDetailHelper", response.toString());
		RedPacketInfo info = new RedPacketInfo();
		JSONObject info1 = response.optJSONObject("data").optJSONObject("Info");
		info.totalMoney = info1.optString("Amount");
		info.bannerURL1st = info1.optString("BannerURL1X");
		info.bannerURL2nd = info1.optString("BannerURL2X");
		info.bannerURL3rd = info1.optString("BannerURL3X");
		info.redPacketId = info1.optString("ID");
		info.landingPage =info1.optString("LandingPage");
		info.logoURL = info1.optString("LogoURL");
		info.myAmount = info1.optString("MyAmount");
		info.ownerName = info1.optString("OwnerName");
		info.moneyMessage = info1.optString("Message");
		info.adBgColor = info1.optString("BackgroundColor");
		info.status = info1.optInt("Status");
		info.timeLength = info1.optString("TimeLength");
		info.shareMsg = info1.optString("ShareMessage");
		info.shareUrl = info1.optString("ShareUrl");
		info.campaignCode = info1.optString("CampaignCode");
		notifySuccess(info);
	}

}
