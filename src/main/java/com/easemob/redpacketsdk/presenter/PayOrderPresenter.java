/*
 * Creates a recharge order through either of two payment channels, each with its own helper,
 * endpoint and callback. Both posts send only the amount, as the string given, under the key
 * "Amount". The callbacks pass the helper's map of order info, or its error code and message, to
 * the matching view method, and only while isDetached() returns false. The channel is decided only
 * by which create method the caller invokes.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.mvp.BasePresenter2;
import com.easemob.redpacketsdk.helper.AliPayInfoHelper;
import com.easemob.redpacketsdk.helper.WxPayInfoHelper;

import java.util.HashMap;
import java.util.Map;

public class PayOrderPresenter extends BasePresenter2<PayOrderPresenter.PayOrderView> {
    public interface PayOrderView {
        void onAliPayOrderError(String code, String error);
        void onAliPayOrderSuccess(Map<String, String> map);
        void onWxPayOrderError(String code, String error);
        void onWxPayOrderSuccess(Map<String, String> map);
    }

    /**
     * rechargeAmount is not parsed or validated; the string, null included, goes into the map as
     * is.
     */
    public void createAlipayOrder(String rechargeAmount) {
        AliPayInfoHelper aliPayInfoHelper = new AliPayInfoHelper();
        aliPayInfoHelper.setCallback(new AliPayOrderCallback());
        HashMap<String, String> params = new HashMap();
        params.put("Amount", rechargeAmount);
        aliPayInfoHelper.sendPost("https://rpv2.service.example/api/hongbao/payment/alipay/order", params);
    }

    public void createWxPayOrder(String rechargeAmount) {
        WxPayInfoHelper wxPayInfoHelper = new WxPayInfoHelper();
        wxPayInfoHelper.setCallback(new WxPayOrderCallback());
        HashMap<String, String> params = new HashMap();
        params.put("Amount", rechargeAmount);
        wxPayInfoHelper.sendPost("https://rpv2.service.example/api/hongbao/payment/wechat/order", params);
    }

    public class WxPayOrderCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                ((PayOrderView) view).onWxPayOrderError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // Raw Map cast: entries are not checked to be strings before they reach
            // onWxPayOrderSuccess.
            handleWxPayOrder((Map) object);
        }

        public void handleWxPayOrder(Map<String, String> infoMap) {
            if (!isDetached()) {
                ((PayOrderView) view).onWxPayOrderSuccess(infoMap);
            }
        }
    }

    public class AliPayOrderCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                ((PayOrderView) view).onAliPayOrderError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // Same unchecked cast as the WeChat path; a success value that is not a Map throws
            // ClassCastException.
            handleAliPayOrder((Map) object);
        }

        public void handleAliPayOrder(Map<String, String> infoMap) {
            if (!isDetached()) {
                ((PayOrderView) view).onAliPayOrderSuccess(infoMap);
            }
        }
    }
}
