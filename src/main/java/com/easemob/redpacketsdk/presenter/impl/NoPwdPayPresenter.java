/*
 * Creates Alipay and WeChat Pay orders for an amount through an owned PayOrderPresenter and passes
 * the returned order data to the view. Both success callbacks read billRef from the result map,
 * and a missing key gives null.
 */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.presenter.PayOrderPresenter;
import com.easemob.redpacketsdk.contract.NoPwdPayContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

import java.util.Map;

public class NoPwdPayPresenter extends BasePresenter<NoPwdPayContract.View> implements PayOrderPresenter.PayOrderView,
        NoPwdPayContract.Presenter<NoPwdPayContract.View> {

    private PayOrderPresenter mNoPwdPayModel;

    public NoPwdPayPresenter() {
        mNoPwdPayModel = new PayOrderPresenter();
        mNoPwdPayModel.attachView(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mNoPwdPayModel.release();
    }

    /**
     * The money string is passed on as given, with no parsing or checks here.
     */
    @Override
    public void getAliPayOrderInfo(String money) {
        mNoPwdPayModel.createAlipayOrder(money);
    }

    @Override
    public void getWxPayOrderInfo(String money) {
        mNoPwdPayModel.createWxPayOrder(money);
    }

    @Override
    public void onAliPayOrderError(String code, String msg) {
        mView.onAliPayOrderError(code, msg);
    }

    @Override
    public void onAliPayOrderSuccess(Map<String, String> map) {
        String data = map.get("order");
        String ref = map.get("billRef");
        mView.onAliPayOrderSuccess(data, ref);
    }

    @Override
    public void onWxPayOrderError(String code, String msg) {
        mView.onWxPayOrderError(code, msg);
    }

    @Override
    public void onWxPayOrderSuccess(Map<String, String> map) {
        // For WeChat Pay the view gets the whole result map rather than selected fields, with
        // billRef also passed separately.
        String ref = map.get("billRef");
        ((NoPwdPayContract.View) mView).onWxPayOrderSuccess(map, ref);
    }

}
