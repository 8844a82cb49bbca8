/*
 * Converts a JSON array of provinces into a list of BankInfo with a display province name and the
 * province number, or reports an error on a null or empty array. Each array entry adds one
 * BankInfo, even when both fields are empty.
 */
package com.easemob.redpacketsdk.helper;

import android.text.TextUtils;

import com.easemob.redpacketsdk.helper.base.ArrayResponseCallback;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//省份列表
public class BankProvinceHelper extends ArrayResponseCallback<ArrayList<BankInfo>> {
	@Override
	protected void parseResponse(JSONArray response) {
		if (response == null || response.length() <= 0)
			notifyError("Response error msg: ", "response is null!");
		else {
			Logger.log("BankProvince", response.toString());
			ArrayList<BankInfo> bankList= new ArrayList<BankInfo>();
			for (int i = 0; i < response.length(); i++) {
				BankInfo bankInfo = new BankInfo();
				JSONObject obj = response.optJSONObject(i);
				if(!TextUtils.isEmpty(obj.optString("pname"))) {
					String province = obj.optString("pname");					
					// Exact string equality picks the four municipalities, which get the suffix 市;
					// any other non-empty name gets 省, so 北京 becomes 北京市 and a name X becomes X省.
					if(province.equals("北京") || province.equals("天津") || province.equals("上海") || province.equals("重庆") ) {
						bankInfo.province = province +"市";						
					}else{
						bankInfo.province  =province +"省";
					}
				}
				if(!TextUtils.isEmpty(obj.optString("pno"))) {
					bankInfo.provinceNo = obj.optString("pno");
				}
				bankList.add(bankInfo);

			}

			notifySuccess(bankList);
		}
	}
}
