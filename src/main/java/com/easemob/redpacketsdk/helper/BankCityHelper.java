/*
 * Converts a JSON array of cities into a list of BankInfo holding the display city name and the
 * city number, or reports an error on a null or empty array.
 */
package com.easemob.redpacketsdk.helper;

import android.text.TextUtils;

import com.easemob.redpacketsdk.helper.base.ArrayResponseCallback;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//城市列表
public class BankCityHelper extends ArrayResponseCallback<ArrayList<BankInfo>> {
	@Override
	protected void parseResponse(JSONArray response) {
		if (response == null || response.length() <= 0)
			notifyError("Response error msg: ", "response is null!");
		else {
			Logger.log("BankCity", response.toString());
			ArrayList<BankInfo> bankList= new ArrayList<BankInfo>();
			for (int i = 0; i < response.length(); i++) {
				BankInfo bankInfo = new BankInfo();
				JSONObject obj = response.optJSONObject(i);
				if(!TextUtils.isEmpty(obj.optString("cname"))) {
					// The city suffix 市 is appended to the name; a cname of X becomes X市.
					bankInfo.city = obj.optString("cname") + "市";
				}
				// cno is checked separately from cname, so an entry can carry one without the
				// other, and an entry with neither is still added as an empty BankInfo.
				if(!TextUtils.isEmpty(obj.optString("cno"))) {
					bankInfo.cityNo = obj.optString("cno");
				}
				bankList.add(bankInfo);

			}

			notifySuccess(bankList);
		}
	}
}
