/*
 * Links a presenter that fetches Alipay or WeChat Pay order data by order id with a view. Alipay
 * order info arrives as one string and WeChat data as a string map, each with an order code. Each
 * method has its own error callback.
 */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.presenter.IBasePresenter;

import java.util.Map;

public interface NoPwdPayContract {
    interface Presenter<V> extends IBasePresenter<V> {
        void getAliPayOrderInfo(String orderId);
        void getWxPayOrderInfo(String orderId);
    }

    interface View {
        void onAliPayOrderSuccess(String orderInfo, String orderCode);
        void onAliPayOrderError(String event, String errMsg);
        void onWxPayOrderSuccess(Map<String, String> hashMap, String orderCode);
        void onWxPayOrderError(String event, String errMsg);
    }
}
