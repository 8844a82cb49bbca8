package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.contract.WithdrawContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

/**
 * Withdraws change to the bound card through an owned presenter/WithdrawPresenter; success lets the view close
 * and refresh the balance.
 */
public class WithdrawPresenter extends BasePresenter<WithdrawContract.View> implements
        com.easemob.redpacketsdk.presenter.WithdrawPresenter.WithdrawListener,
        WithdrawContract.Presenter<WithdrawContract.View> {

    private com.easemob.redpacketsdk.presenter.WithdrawPresenter mWithdrawModel;

    public WithdrawPresenter() {
        mWithdrawModel = new com.easemob.redpacketsdk.presenter.WithdrawPresenter();
        mWithdrawModel.attachView(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mWithdrawModel.detach(retainInstance);
    }

    /**
     * The caller passes the card id, the pay password and the amount, in this order.
     */
    @Override
    public void withdrawToAccount(String cardId, String payPwd, String amount) {
        mWithdrawModel.withdraw(cardId, payPwd, amount);
    }

    @Override
    public void onWithdrawSuccess(String response) {
        mView.dismissAndRefresh();
    }

    @Override
    public void onWithdrawError(String code, String message) {
        mView.onWithdrawError(code, message);
    }
}
