/*
 * Reads the real name and ID card number from the data object of a successful verification-info
 * response into a new BankInfo and delivers it. Absent keys become empty strings through
 * optString.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

/**
 * verification return.
 *
 */
public class ReviewInfoHelper extends ResponseCallback<BankInfo> {

    @Override
    protected void parseResponse(JSONObject json) {
        Logger.log("ReviewInfoHelper", json.toString());
        JSONObject data = json.optJSONObject("data");
        BankInfo bankInfo = new BankInfo();
        bankInfo.realName = data.optString("RealName");
        bankInfo.IDNo = data.optString("IDCard");
        notifySuccess(bankInfo);
    }
}
