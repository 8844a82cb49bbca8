package com.easemob.redpacketsdk.presenter.impl;

import android.text.TextUtils;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.PwdPayContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;
import com.easemob.redpacketsdk.presenter.RedPacketPresenter2;

/**
 * Pays for a packet or a transfer through an owned RedPacketPresenter2: by card (apply for an SMS code, then verify
 * it, which gives the trade number), or from the change with the pay password; a packet or transfer gets its id
 * first. A new device is checked by SMS before it may pay, a wrong or missing pay password offers to reset it
 * (tip 6), too little change closes the pay dialog (tip 11), other errors keep it (tip 7).
 */
public class PwdPayPresenter extends BasePresenter<PwdPayContract.View> implements RedPacketPresenter2.RedPacketView,
        PwdPayContract.Presenter<PwdPayContract.View> {

    private RedPacketPresenter2 mPayModel;
    private BankInfo mBankInfo;
    private RedPacketInfo mPacketInfo;

    public PwdPayPresenter() {
        mPayModel = new RedPacketPresenter2();
        mPayModel.attachView(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mPayModel.release();
    }

    /** The amount goes in the second argument; the bill reference comes back on the card info. */
    @Override
    public void applyPay(BankInfo bankInfo, String amount) {
        mBankInfo = bankInfo;
        mPayModel.requestRecharge(bankInfo, amount);
    }

    @Override
    public void sendSms() {
        mPayModel.requestDeviceChange();
    }

    @Override
    public void verifyPay(PayInfo payInfo, String amount) {
        mPayModel.verifyRecharge(payInfo, amount);
    }

    @Override
    public void sendRedPacket(RedPacketInfo packetInfo) {
        mPacketInfo = packetInfo;
        if (TextUtils.isEmpty(packetInfo.redPacketId)) {
            mPayModel.generateId();
        } else {
            mPayModel.sendPacket(packetInfo);
        }
    }

    @Override
    public void sendTransferPacket(RedPacketInfo packetInfo) {
        mPacketInfo = packetInfo;
        if (TextUtils.isEmpty(packetInfo.redPacketId)) {
            mPayModel.generateTransferId();
        } else {
            mPayModel.transfer(packetInfo);
        }
    }

    /** Whether a packet went out after all: it goes to the chat if the service knows it. */
    @Override
    public void checkRedPacketStatus(String packetId) {
        mPayModel.queryPacketStatus(packetId);
    }

    @Override
    public void updateSetting() {
        mPayModel.updateSettings();
    }

    @Override
    public void onApplyError(String code, String error) {
        mView.applyPayError(code, error);
    }

    @Override
    public void onApplySuccess(String billRef) {
        mBankInfo.billRef = billRef;
        mView.applyPaySuccess(mBankInfo);
    }

    @Override
    public void onGenerateIdError(String code, String error) {
        mView.sendPacketError(7, error);
    }

    @Override
    public void onGenerateIdSuccess(String id) {
        mPacketInfo.redPacketId = id;
        mPayModel.sendPacket(mPacketInfo);
    }

    @Override
    public void onGenerateTransferIdError(String code, String error) {
        mView.sendTransferError(7, error);
    }

    @Override
    public void onGenerateTransferIdSuccess(String transferId) {
        mPacketInfo.redPacketId = transferId;
        mPayModel.transfer(mPacketInfo);
    }

    @Override
    public void onSendPacketError(String code, String error) {
        if (!onPayError(code, error)) {
            mView.sendPacketError("3011".equals(code) ? 11 : 7, error);
        }
    }

    @Override
    public void onSendPacketSuccess(String packetId) {
        mView.sendPacketToChat(packetId);
    }

    @Override
    public void onSendSmsError(String code, String error) {
        mView.sendPacketError(7, error);
    }

    @Override
    public void onSendSmsSuccess(String billRef, String phoneNo) {
        mView.showDeviceSmsDialog(billRef, phoneNo);
    }

    @Override
    public void onStatusError(String code, String error) {
        mView.sendPacketError(7, error);
    }

    @Override
    public void onStatusSuccess(RedPacketInfo packetInfo) {
        mView.sendPacketToChat(packetInfo.redPacketId);
    }

    @Override
    public void onTransferError(String code, String error) {
        if (!onPayError(code, error)) {
            mView.sendTransferError("3011".equals(code) ? 11 : 7, error);
        }
    }

    @Override
    public void onTransferSuccess(String dateTime) {
        mView.sendTransferToChat(dateTime);
    }

    @Override
    public void onVerifyError(String code, String error) {
        mView.verifyPayError(code, error);
    }

    @Override
    public void onVerifySuccess(String billRef) {
        mView.verifyPaySuccess(billRef);
    }

    /** A new device (4001) asks for an SMS code; no or a wrong pay password (3008, 3009) offers to reset it. */
    private boolean onPayError(String code, String error) {
        if ("4001".equals(code)) {
            mPayModel.requestDeviceChange();
        } else if ("3008".equals(code) || "3009".equals(code)) {
            mView.showPayPwdErrorDialog(6, error);
        } else {
            return false;
        }
        return true;
    }
}
