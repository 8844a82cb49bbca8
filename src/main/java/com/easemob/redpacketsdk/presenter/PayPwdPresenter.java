/*
 * Resets the payment password and refreshes the settings. setPayPassword posts the SMS code and
 * the new password from BankInfo, and PayPwdCallback passes the result to PayPwdListener unless
 * isDetached() is true. updateSettings logs and sends the settings GET with no callback, so its
 * result never reaches the listener.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.helper.SetPayPwdHelper;
import com.easemob.redpacketsdk.helper.SettingHelper;
import com.easemob.redpacketsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置密码相关(设置密码，更新设置)
 */
public class PayPwdPresenter extends BasePresenter<PayPwdPresenter.PayPwdListener> {

    /**
     * bankInfo.smsCode is sent as Captcha and bankInfo.payPassword as PayPwd; both come from the
     * same BankInfo object.
     */
    public void setPayPassword(BankInfo bankInfo) {
        SetPayPwdHelper helper = new SetPayPwdHelper();
        helper.setCallback(new PayPwdCallback());
        Map<String, String> params = new HashMap<>();
        params.put("Captcha", bankInfo.smsCode);
        params.put("PayPwd", bankInfo.payPassword);
        helper.sendPost("https://rpv2.redpacket.example/api/hongbao/payment/reset-paypwd", params);
    }

    public class PayPwdCallback implements
            RPValueCallback<String> {

        @Override
        public void onSuccess(String response) {
            if (isDetached())
                return;
            mView.onPayPwdSuccess(response);
        }

        @Override
        public void onError(String code, String msg) {
            if (isDetached())
                return;
            mView.onPayPwdError(code, msg);
        }
    }

    /**
     * 更新setting
     */
    public void updateSettings() {
        // Same settings GET that SettingsPresenter.requestSettings sends. With no callback
        // registered, the call only triggers the request.
        Logger.log("SetPayPwdModel",
                "update setting");
        SettingHelper helper = new SettingHelper();
        helper.sendGet("https://rpv2.redpacket.example/api/hongbao/settings");
    }

    public interface PayPwdListener {
        void onPayPwdSuccess(String response);

        void onPayPwdError(String code, String message);
    }
}
