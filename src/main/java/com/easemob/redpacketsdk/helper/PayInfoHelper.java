/*
 * Builds one PayInfo from a successful payment-info response and delivers it through
 * notifySuccess. It fills the balance, the password flag, several Total/Remain/Message quota
 * blocks, the payment-model flags, a list of mode strings and the bound bank cards. Most quota
 * amounts are parsed to double, while two quota blocks are kept as strings with defaults. Both
 * list fields are always assigned, so a consumer gets empty lists rather than null when the server
 * sends none.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.PayTypeInfo;
import com.easemob.redpacketsdk.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Payment info request.
 *
 */
public class PayInfoHelper extends ResponseCallback<PayInfo> {

    @Override
    protected void parseResponse(JSONObject json) {
        Logger.log("PayInfoHelper", json.toString());
        PayInfo payInfo = new PayInfo();
        ArrayList<PayTypeInfo> bankInfoList = new ArrayList<>();
        JSONObject data = json.optJSONObject("data");

        // Amounts arrive as strings and are parsed here, so "12.50" becomes 12.5.
        payInfo.balance = Double.valueOf(data.optString("Balance"));
        payInfo.hasPwd = data.optBoolean("HasPayPwd");

        // Each quota object carries the same three keys, Total, Remain and Message, and Total and
        // Remain become doubles.
        JSONObject noPwdQuota = data.optJSONObject("NoPwdQuota");
        payInfo.total = Double.valueOf(noPwdQuota.optString("Total"));
        payInfo.remain = Double.valueOf(noPwdQuota.optString("Remain"));
        payInfo.message = noPwdQuota.optString("Message");

        JSONObject jdQuota = data.optJSONObject("JdQuota");
        payInfo.jdTotal = Double.valueOf(jdQuota.optString("Total"));
        payInfo.jdRemain = Double.valueOf(jdQuota.optString("Remain"));
        payInfo.jdMessage = jdQuota.optString("Message");

        JSONObject singleDayQuota = data.optJSONObject("SingleDayQuota");
        payInfo.singleTotal = Double.valueOf(singleDayQuota.optString("Total"));
        payInfo.singleRemain = Double.valueOf(singleDayQuota.optString("Remain"));
        payInfo.singleMessage = singleDayQuota.optString("Message");

        // The transfer quota is optional. When the key is absent, the transfer fields keep
        // whatever a new PayInfo starts with.
        if (data.has("singleTransDayQuota")) {
            JSONObject singleTransfer = data.optJSONObject("singleTransDayQuota");
            payInfo.transferTotal = Double.valueOf(singleTransfer.optString("Total"));
            payInfo.transferRemain = Double.valueOf(singleTransfer.optString("Remain"));
            payInfo.transferMessage = singleTransfer.optString("Message");
        }

        JSONObject payType = data.optJSONObject("PayModels");
        payInfo.isJdPaySupported = payType.optBoolean("JdPay");
        payInfo.isAliPaySupported = payType.optBoolean("AliPay");
        payInfo.isWxPaySupported = payType.optBoolean("WxPay");

        JSONObject aliPayQuota = data.optJSONObject("AlipayQuota");
        // Unlike the quotas above, these two blocks stay strings. Total and Remain fall back to
        // the string "10000" when the key is missing.
        payInfo.aliPayTotal = aliPayQuota.optString("Total", "10000");
        payInfo.aliPayRemain = aliPayQuota.optString("Remain", "10000");
        payInfo.aliPayMessage = aliPayQuota.optString("Message");

        JSONObject wxPayQuota = data.optJSONObject("WxPayQuota");
        payInfo.wxPayTotal = wxPayQuota.optString("Total", "10000");
        payInfo.wxPayRemain = wxPayQuota.optString("Remain", "10000");
        payInfo.wxPayMessage = wxPayQuota.optString("Message");

        JSONArray payTypeArray = data.optJSONArray("PayModeList");
        // The list is created before the check, so payModeList is an empty list, not null, when
        // PayModeList is absent or empty.
        payInfo.payModeList = new ArrayList<>();
        if (payTypeArray != null && payTypeArray.length() > 0) {
            for (int i = 0; i < payTypeArray.length(); i++) {
                payInfo.payModeList.add(payTypeArray.optString(i));
            }
        }

        // A non-empty BankCards array marks the user as having a bound card. Each element becomes
        // a PayTypeInfo with payType 1, copying the name, suffix, phone, card id and the two limit
        // strings.
        JSONArray jsonArray = data.optJSONArray("BankCards");
        if (jsonArray != null && jsonArray.length() > 0) {
            payInfo.isBindCard = true;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                PayTypeInfo bank = new PayTypeInfo();
                // bank card entry
                bank.payType = 1;
                bank.bankName = jsonObject.optString("BankName");
                bank.cardSuffix = jsonObject.optString("CardSuffix");
                bank.phoneNo = jsonObject.optString("Telephone");
                bank.bankCardId = jsonObject.optString("CardId");
                bank.singleLimit = jsonObject.optString("JdQuotaSingleItem");
                bank.singleDayLimit = jsonObject.optString("JdQuotaBalance");
                bankInfoList.add(bank);
            }
        } else {
            payInfo.isBindCard = false;
        }
        // This is assigned after both branches, so bankInfoList is an empty list whenever
        // isBindCard is false.
        payInfo.bankInfoList = bankInfoList;

        notifySuccess(payInfo);
    }
}
