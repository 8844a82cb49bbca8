/*
 * Turns the Cards array under data into a list of BankInfo with id, suffix, bank name, quotas and
 * color. A missing or empty array yields an empty list rather than an error, so success is
 * reported either way.
 */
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
		// A null or empty Cards array leaves bankCardList empty, and notifySuccess below still
		// runs with it.
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject cardJson = array.optJSONObject(i);
				BankInfo bankCard = new BankInfo();
				bankCard.bankCardId = cardJson.optString("CardId");
				bankCard.cardSuffix = cardJson.optString("Suffix");
				bankCard.bankName = cardJson.optString("BankName");
				// Both quota values are kept as the strings sent, not parsed into numbers.
				bankCard.quotaSingleDay = cardJson.optString("QuotaSingleDay");
				bankCard.quotaSingleItem = cardJson.optString("QuotaSingleItem");
				bankCard.color = cardJson.optString("Color");
				bankCardList.add(bankCard);
			}

		}
		notifySuccess(bankCardList);
	}
}
