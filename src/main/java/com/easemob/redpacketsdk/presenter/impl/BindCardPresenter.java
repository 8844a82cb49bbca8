/*
 * Drives card binding and card recharge through an owned BankCardPresenter that calls back here as
 * its BankCardView. A card BIN lookup gives the bank name and card length, and a real-name lookup
 * gives the holder fields. Binding moves the view to phone captcha, and a recharge returns the
 * card with its new bill reference. The card passed to applyPay is held until its result arrives.
 */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.presenter.BankCardPresenter;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.contract.BindCardContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;

public class BindCardPresenter extends BasePresenter<BindCardContract.View> implements BankCardPresenter.BankCardView,
        BindCardContract.Presenter<BindCardContract.View> {

    private BankCardPresenter mBindCardModel;
    /**
     * Card from the latest applyPay call; onApplySuccess writes the bill reference into it, so
     * applyPay must run first or this field is null.
     */
    private BankInfo mBankInfo;

    public BindCardPresenter() {
        mBindCardModel = new BankCardPresenter();
        mBindCardModel.attachView(this);
    }

    @Override
    public void applyPay(BankInfo bankInfo, String amount) {
        mBankInfo = bankInfo;
        mBindCardModel.rechargeBankCard(bankInfo, amount);
    }

    @Override
    public void bindBankCard(BankInfo bankInfo) {
        mBindCardModel.bindBankCard(bankInfo);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mBindCardModel.release();
    }

    @Override
    public void getCardBin(String cardNo) {
        mBindCardModel.queryCardBin(cardNo);
    }

    @Override
    public void getRealNameInfo() {
        mBindCardModel.loadRealNameInfo();
    }

    @Override
    public void onApplyError(String code, String msg) {
        mView.onApplyPayError(code, msg);
    }

    @Override
    public void onApplySuccess(String billRef) {
        // The same BankInfo object that was passed to applyPay is changed in place and handed
        // back, so any other reference to it also sees billRef.
        mBankInfo.billRef = billRef;
        mView.onApplyPaySuccess(mBankInfo);
    }

    @Override
    public void onBindCardError(String code, String msg) {
        mView.onBindCardError(code, msg);
    }

    @Override
    public void onBindCardSuccess(String billRef) {
        mView.toPhoneCaptcha(billRef);
    }

    @Override
    public void onCardBinError(String code, String msg) {
        mView.onCardBinError(code, msg);
    }

    @Override
    public void onCardBinSuccess(BankInfo bankInfo) {
        mView.showBankName(bankInfo.bankName, bankInfo.cardNoLength);
    }

    @Override
    public void onRealNameInfoError(String code, String msg) {
        mView.onRealNameInfoError(code, msg);
    }

    @Override
    public void onRealNameInfoSuccess(BankInfo bankInfo) {
        mView.showRealName(bankInfo.realName, bankInfo.IDNo);
    }

    @Override
    public void updateSetting() {
        // The preference flag is set to true before the pay password settings request starts,
        // whatever that request later returns.
        RPPreferenceManager.getInstance().setSHA256(true);
        mBindCardModel.updatePayPwdSettings();
    }

}
