/*
 * Reads the withdraw page state into a WithdrawInfo: the pay password flag, the balance, the card
 * binding and the certification status and message.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

//提现页面信息
public class ChangeBalanceHelper extends ResponseCallback<WithdrawInfo> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("ChangeBalanceHelper", response.toString());
		WithdrawInfo info = new WithdrawInfo();
		JSONObject orgData = response.optJSONObject("data");
		// IsPwd becomes true only when it is exactly 1; isBindCard and certificationStatus stay
		// ints, so callers can test other values.
		info.isPayPwd = orgData.optInt("IsPwd") == 1;
		info.balance = orgData.optString("Balance");
		info.isBindCard = orgData.optInt("IsBindCard");
		info.certificationStatus = orgData.optInt("CertificationStatus");
		info.CertificationMessage = orgData.optString("CertificationMessage");
		notifySuccess(info);
	}
}
