package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//卡列表
public class CardListHelper extends ResponseCallback<ArrayList<BankInfo>> {
	@Override
	protected void parseResponse(JSONObject response) {
		Logger.log("CardListHelper", response.toString());
		ArrayList<BankInfo> bankCardList = new ArrayList<BankInfo>();
		JSONObject data = response.optJSONObject("data");
		JSONArray array = data.optJSONArray("Cards");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				BankInfo bankCard = new BankInfo();
				bankCard.bankCardId = o.optString("CardId");
				bankCard.cardSuffix = o.optString("Suffix");
				bankCard.bankName = o.optString("BankName");
				bankCard.quotaSingleDay = o.optString("QuotaSingleDay");
				bankCard.quotaSingleItem = o.optString("QuotaSingleItem");
				bankCard.color = o.optString("Color");
				bankCardList.add(bankCard);
			}

		}
		notifySuccess(bankCardList);
	}
}
