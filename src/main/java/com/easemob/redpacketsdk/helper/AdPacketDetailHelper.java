/*
 * Turns an ad red packet detail response into one RedPacketInfo and hands it to the caller through
 * notifySuccess. All fields come from the Info object nested under data, so both levels must be
 * present. Absent string keys come back as empty strings through the org.json opt getters.
 */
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
		// The second lookup runs on the result of the first, so data and Info must both exist in
		// the response.
		JSONObject infoData = response.optJSONObject("data").optJSONObject("Info");
		info.totalMoney = infoData.optString("Amount");
		info.bannerURL1st = infoData.optString("BannerURL1X");
		info.bannerURL2nd = infoData.optString("BannerURL2X");
		info.bannerURL3rd = infoData.optString("BannerURL3X");
		info.redPacketId = infoData.optString("ID");
		info.landingPage =infoData.optString("LandingPage");
		info.logoURL = infoData.optString("LogoURL");
		info.myAmount = infoData.optString("MyAmount");
		info.ownerName = infoData.optString("OwnerName");
		info.moneyMessage = infoData.optString("Message");
		info.adBgColor = infoData.optString("BackgroundColor");
		// Status is read as an int, so a missing or non-numeric value yields 0 rather than an
		// empty string like the other fields.
		info.status = infoData.optInt("Status");
		info.timeLength = infoData.optString("TimeLength");
		info.shareMsg = infoData.optString("ShareMessage");
		info.shareUrl = infoData.optString("ShareUrl");
		info.campaignCode = infoData.optString("CampaignCode");
		notifySuccess(info);
	}

}
