/*
 * Reads the bank name and card number length from a card bin lookup into a BankInfo.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

//卡bin查询
public class CardBinHelper extends ResponseCallback<BankInfo> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("CardBinHelper", response.toString());
		JSONObject data = response.optJSONObject("data");
		BankInfo info = new BankInfo();
		info.bankName = data.optString("BankName");//银行名
		// CardNoLen is read as an int, so a missing value gives a length of 0.
		info.cardNoLength = data.optInt("CardNoLen");//卡号长度
		notifySuccess(info);
	}
}
