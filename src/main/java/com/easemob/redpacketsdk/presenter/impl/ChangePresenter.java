/*
 * Reads the balance and card status through an owned WithdrawPresenter3 and routes each result to
 * the view. A balance result is both shown and passed whole to the view. A card status result
 * sends the view either to withdrawal or to card binding, with a code that depends on whether a
 * pay password is set and a card is bound.
 */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.presenter.WithdrawPresenter3;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.contract.ChangeContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

public class ChangePresenter extends BasePresenter<ChangeContract.View> implements WithdrawPresenter3.WithdrawView,
        ChangeContract.Presenter<ChangeContract.View> {

    private WithdrawPresenter3 mChangeModel;

    public ChangePresenter() {
        mChangeModel = new WithdrawPresenter3();
        mChangeModel.attachView(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mChangeModel.release();
    }

    @Override
    public void getBalance() {
        mChangeModel.queryBalance();
    }

    @Override
    public void getCardInfo() {
        mChangeModel.queryCardInfo();
    }

    @Override
    public void onBalanceError(String code, String msg) {
        mView.onBalanceError(code, msg);
    }

    @Override
    public void onBalanceSuccess(WithdrawInfo withdrawInfo) {
        mView.showBalance(withdrawInfo.balance);
        mView.WithdrawInfoSuccess(withdrawInfo);
    }

    @Override
    public void onCardInfoError(String code, String msg) {
        mView.onCardInfoError(code, msg);
    }

    @Override
    public void onCardInfoSuccess(WithdrawInfo withdrawInfo) {
        // Withdrawal opens only when isPayPwd is true and isBindCard is 1. Otherwise false with 0
        // gives 9, true with 0 gives 2, and false with 1 gives 8; an isBindCard value other than 0
        // or 1 reaches no view method.
        if (withdrawInfo.isPayPwd && withdrawInfo.isBindCard == 1) {
            mView.toWithdraw(withdrawInfo);
        } else {
            if (!withdrawInfo.isPayPwd && withdrawInfo.isBindCard == 0) {
                mView.toBindCard(9);
            } else if (withdrawInfo.isBindCard == 0 && withdrawInfo.isPayPwd) {
                mView.toBindCard(2);
            } else if (withdrawInfo.isBindCard == 1 && !withdrawInfo.isPayPwd) {
                mView.toBindCard(8);
            }
        }
    }

}
