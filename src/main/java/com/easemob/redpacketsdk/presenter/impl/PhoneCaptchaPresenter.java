/*
 * Binds a bank card by phone captcha through an owned model class named BindCardPresenter, which
 * is separate from the impl class of that name. A bind request returns a bill reference that
 * starts the view's countdown. A successful verification moves the view to setting a pay password.
 * updateSetting sets the SHA256 preference before asking for a settings update.
 */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.presenter.BindCardPresenter;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.contract.PhoneCaptchaContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;

public class PhoneCaptchaPresenter extends BasePresenter<PhoneCaptchaContract.View> implements BindCardPresenter.BindCardView,
        PhoneCaptchaContract.Presenter<PhoneCaptchaContract.View> {

    private BindCardPresenter mPhoneCaptchaModel;

    public PhoneCaptchaPresenter() {
        mPhoneCaptchaModel = new BindCardPresenter();
        mPhoneCaptchaModel.attachView(this);
    }

    @Override
    public void bindBankCard(BankInfo bankInfo) {
        mPhoneCaptchaModel.requestBindCard(bankInfo);
    }

    @Override
    public void bindCardVerify(BankInfo bankInfo) {
        // Verification takes the same BankInfo type as the bind request, and its data result goes
        // straight to toSetPayPwd.
        mPhoneCaptchaModel.verifyBindCard(bankInfo);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mPhoneCaptchaModel.release();
    }

    @Override
    public void onBindCardError(String code, String msg) {
        mView.onBindCardError(code, msg);
    }

    @Override
    public void onBindCardSuccess(String billRef) {
        // A successful bind request starts the view's countdown with the returned bill reference.
        mView.startCountdown(billRef);
    }

    @Override
    public void onCardVerifyError(String code, String msg) {
        mView.onCardVerifyError(code, msg);
    }

    @Override
    public void onCardVerifySuccess(String data) {
        mView.toSetPayPwd(data);
    }

    @Override
    public void updateSetting() {
        RPPreferenceManager.getInstance().setSHA256(true);
        mPhoneCaptchaModel.updateSettings();
    }

}
