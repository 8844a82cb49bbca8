/*
 * Builds a WithdrawInfo describing the user's bound card. An empty data object means no card is
 * bound (isBindCard 0). Otherwise the card, bank, region and branch fields are copied, and the
 * card is flagged complete only when a branch code is present.
 */
package com.easemob.redpacketsdk.helper;

import android.text.TextUtils;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

//银行卡信息
public class CardInfoHelper extends ResponseCallback<WithdrawInfo> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("CardInfoHelper", response.toString());
		JSONObject data = response.optJSONObject("data");
		WithdrawInfo info = new WithdrawInfo();
		if(data.length() > 0){
			info.isBindCard = 1;
			info.bankCardId = data.optString("CardId");
			// PayPwd must be exactly the string 1 to count as set; any other value, including a
			// missing key, gives false.
			info.isPayPwd = data.optString("PayPwd").equals("1");
			info.cardNo = data.optString("CardNo");
			info.bankNo = data.optString("BankNo");
			info.bankName = data.optString("BankName");
			info.province = data.optString("Province");
			info.city = data.optString("City");
			info.branchName = data.optString("BankBranchName");
			String bankBranchCode = data.optString("BankBranchCode");
			info.branchCode = bankBranchCode;
			// An empty branch code marks the card as incomplete: BankBranchCode "" gives
			// isCompleteCard false, and any non-empty code gives true.
			if(TextUtils.isEmpty(bankBranchCode)){   //分行号为不为空代表银行卡信息完整
                info.isCompleteCard = false;
            }else{
                info.isCompleteCard = true;
            }
		}else{
			info.isBindCard = 0;		
		}
		
		notifySuccess(info);
	}
}
