/*
 * Maps a JSON array of bank branches into a list of BankInfo holding branch name and code, and
 * reports an error instead when the array is null or empty.
 */
package com.easemob.redpacketsdk.helper;

import android.text.TextUtils;

import com.easemob.redpacketsdk.helper.base.ArrayResponseCallback;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//营业部列表
public class BankBranchHelper extends ArrayResponseCallback<ArrayList<BankInfo>> {
	@Override
	protected void parseResponse(JSONArray response) {
		// A null or zero-length array goes to notifyError, and no list is delivered.
		if (response == null || response.length() <= 0)
			notifyError("Error", "没有查询到该城市的营业网点，建议您选择上一级城市分行营业部。");
		else {
			Logger.log("BankBranchHelper", response.toString());
			ArrayList<BankInfo> bankList = new ArrayList<BankInfo>();
			for (int i = 0; i < response.length(); i++) {
				BankInfo info = new BankInfo();
				JSONObject obj = response.optJSONObject(i);
				// Name and code are copied only when sbname is non-empty; otherwise an empty
				// BankInfo is still added, so list positions match array positions.
				if(!TextUtils.isEmpty(obj.optString("sbname"))){
					info.branchName = obj.optString("sbname");//分行名
					info.branchCode = obj.optString("sbno");//分行号
				}
				bankList.add(info);
			}
			notifySuccess(bankList);
		}

	}
}
