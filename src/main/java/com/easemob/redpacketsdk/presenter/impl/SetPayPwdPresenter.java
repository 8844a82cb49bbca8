/*
 * Forwards the view's calls to a pay password model that the constructor creates and attaches. The
 * model's two callbacks are mapped back onto the view, and the text of a successful response is
 * not passed on.
 */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.contract.SetPayPwdContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;
import com.easemob.redpacketsdk.presenter.PayPwdPresenter;

/**
 * Sets the pay password with the token of a verified card (BankInfo.smsCode) through an owned PayPwdPresenter,
 * then lets the view go back to the wallet.
 */
public class SetPayPwdPresenter extends BasePresenter<SetPayPwdContract.View> implements PayPwdPresenter.PayPwdListener,
        SetPayPwdContract.Presenter<SetPayPwdContract.View> {

    private PayPwdPresenter mSetPayPwdModel;

    public SetPayPwdPresenter() {
        mSetPayPwdModel = new PayPwdPresenter();
        mSetPayPwdModel.attachView(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        // The owned model is detached together with this presenter, using the same retainInstance
        // flag.
        mSetPayPwdModel.detach(retainInstance);
    }

    @Override
    public void setPayPwd(BankInfo bankInfo) {
        mSetPayPwdModel.setPayPassword(bankInfo);
    }

    @Override
    public void updateSetting() {
        mSetPayPwdModel.updateSettings();
    }

    @Override
    public void onPayPwdSuccess(String response) {
        // Success only triggers navigation; the response string is dropped.
        mView.toChangActivity();
    }

    @Override
    public void onPayPwdError(String code, String message) {
        mView.onPayPwdError(code, message);
    }
}
