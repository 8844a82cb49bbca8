/*
 * Caches the red packet settings from the server in RPPreferenceManager, then signals success with
 * an empty array. Callers therefore read the settings from preferences rather than from the
 * callback value. The greeting lists are stored first. Image URLs, amount limits, withdraw and
 * transfer bounds, the group count limit and the insurance text are read into locals and then
 * stored one by one.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

//红包设置
public class SettingHelper extends ResponseCallback<String[]> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("RPSettingHelper", response.toString());
		JSONObject orgData = response.optJSONObject("data");
		JSONArray greetingArray = orgData.optJSONArray("Greetings");
		// Greetings must be present, and its JSON text is stored as is; ConstGreetings, by
		// contrast, is stored only when it exists and is skipped when absent.
		RPPreferenceManager.getInstance().setGreetings(greetingArray.toString());
		JSONArray greetingRandom = orgData.optJSONArray("ConstGreetings");
		if(greetingRandom != null){
			RPPreferenceManager.getInstance().setRandomGreeting(greetingRandom.toString());
		}

		// Both image objects must exist, and only their 1x URL is taken.
		String openUrl = orgData.optJSONObject("HbImageOpen").optString("1x");
		String bgUrl = orgData.optJSONObject("HbImageView").optString("1x");
		String limit = orgData.optString("SingleHbQuota");
		String minLimit = orgData.optString("MinMoney");
		String ownerName = orgData.optString("OwnerName");
		// Only an IsSetPasswordSha256 of exactly 1 stores true; 0, a missing key or any other
		// number stores false.
		boolean isSet = orgData.optInt("IsSetPasswordSha256") == 1;
		String minWithdrawMoney = orgData.optString("WithdrawMinMoney");
		String maxWithdrawMoney = orgData.optString("WithdrawMaxMoney");
		String minTransMoney = orgData.optString("TransMinMoney");
		String maxTransMoney = orgData.optString("TransMaxMoney");
		String jdMaxMoney = orgData.optString("JdSingleRechargeMax");

		String insuranceDes = orgData.optString("InsuranceDes");
		// MaxCountForGroup defaults to 0 when absent.
		int maxPacketCount = orgData.optInt("MaxCountForGroup");
		RPPreferenceManager.getInstance().setOpenUrl(openUrl);
		RPPreferenceManager.getInstance().setBgUrl(bgUrl);
		RPPreferenceManager.getInstance().setLimit(limit);
		RPPreferenceManager.getInstance().setSHA256(isSet);
		RPPreferenceManager.getInstance().setOwnerName(ownerName);
		RPPreferenceManager.getInstance().setMinLimit(minLimit); //单个红包最小金额
		// The stored time is the device clock at parse time, not a value from the response.
		RPPreferenceManager.getInstance().setSettingExpiresTime(System.currentTimeMillis());
		RPPreferenceManager.getInstance().setMinWithdrawMoney(minWithdrawMoney);
		RPPreferenceManager.getInstance().setMaxWithdrawMoney(maxWithdrawMoney);
		RPPreferenceManager.getInstance().setJDMaxChargeMoney(jdMaxMoney);
		RPPreferenceManager.getInstance().setMaxPacketCount(maxPacketCount);
		RPPreferenceManager.getInstance().setMinTransferMoney(minTransMoney);
		RPPreferenceManager.getInstance().setMaxTransferMoney(maxTransMoney);
		RPPreferenceManager.getInstance().setInsuranceDes(insuranceDes);
		// The empty array carries no data; reaching success is the signal.
		notifySuccess(new String[]{});
	}
}
