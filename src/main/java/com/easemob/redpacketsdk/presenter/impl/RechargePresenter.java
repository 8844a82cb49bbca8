/*
 * Holds the amount from getRechargeInfo until the wallet answer arrives. It then marks the pay
 * info as a recharge, flags which other channels can cover the amount, and picks one of three
 * dialogs. Wallet errors go straight to the view.
 */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.PayTypeInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.RechargeContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;
import com.easemob.redpacketsdk.presenter.WalletPresenter;

/**
 * Prepares a recharge of the change by card through an owned WalletPresenter: with no card bound the view adds
 * one, an amount over the day's remaining card quota gets the limit tip (2), otherwise the first card pays.
 */
public class RechargePresenter extends BasePresenter<RechargeContract.View> implements WalletPresenter.WalletListener,
        RechargeContract.Presenter<RechargeContract.View> {

    private WalletPresenter mRechargeModel;
    /**
     * The amount string kept between getRechargeInfo and onRechargeSuccess; it must parse as a
     * double there, or Double.valueOf throws.
     */
    private String mAmount;

    public RechargePresenter() {
        mRechargeModel = new WalletPresenter();
        mRechargeModel.attachView(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mRechargeModel.detach(retainInstance);
    }

    /**
     * Takes the amount to recharge.
     */
    @Override
    public void getRechargeInfo(String amount) {
        mAmount = amount;
        mRechargeModel.requestWallet();
    }

    @Override
    public void onRechargeSuccess(PayInfo payInfo) {
        RedPacketInfo redPacketInfo = new RedPacketInfo();
        redPacketInfo.redPacketAmount = mAmount;
        payInfo.isRecharge = true;
        // A channel is available when the amount is at most its remaining quota. For example, 50
        // against aliPayRemain "100" gives true, and against "30" gives false.
        payInfo.isAliPayAvailable = Double.valueOf(mAmount) <= Double.valueOf(payInfo.aliPayRemain);
        payInfo.isWxPayAvailable = Double.valueOf(mAmount) <= Double.valueOf(payInfo.wxPayRemain);
        if (!payInfo.isBindCard) {
            mView.showAddCardDialog(redPacketInfo, payInfo);
        } else if (Double.valueOf(mAmount) > payInfo.singleRemain) {
            mView.showPayTipDialog(2, payInfo);
        } else {
            // Card payment copies the first bound card's name, suffix, phone and id onto the pay
            // info; isBindCard being true is taken to mean the list has at least one entry.
            PayTypeInfo card = payInfo.bankInfoList.get(0);
            payInfo.payType = 1;
            payInfo.bankName = card.bankName;
            payInfo.cardSuffix = card.cardSuffix;
            payInfo.phoneNo = card.phoneNo;
            payInfo.bankCardId = card.bankCardId;
            mView.showRechargeDialog(redPacketInfo, payInfo);
        }
    }

    @Override
    public void onRechargeError(String code, String message) {
        mView.onRechargeCardError(code, message);
    }
}
