/*
 * State is shared between the requests and their later callbacks. mPacketInfo and mTransfer are
 * set before each model call, and the callbacks read them when the answer comes back. A missing
 * packet id makes the model generate one first, and the id callback then fills it in and sends or
 * transfers.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.text.TextUtils;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.PayTypeInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.SendPacketContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;
import com.easemob.redpacketsdk.presenter.PacketPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;

/**
 * Sends a packet or a transfer through an owned PacketPresenter. The pay info decides how it is paid: from the
 * change (with the pay password, or without one under the no-password quota while none is set; over it, tip 1),
 * else (or when a card was used last) by a bound card that the amount fits, else by a card to be added. Sending
 * gets the id first; errors are answered as in PwdPayPresenter.
 */
public class SendPacketPresenter extends BasePresenter<SendPacketContract.View> implements PacketPresenter.PacketListener,
        SendPacketContract.Presenter<SendPacketContract.View> {

    private PacketPresenter mPacketModel;
    /**
     * The packet last passed in. The id callbacks write the new id into it and send it, so a later
     * call before the id arrives changes which packet gets that id.
     */
    private RedPacketInfo mPacketInfo;
    /**
     * Set to false by getPayInfo and true by getTransferInfo, then copied to PayInfo.isTransfer
     * when the pay info arrives.
     */
    private boolean mTransfer;

    public SendPacketPresenter() {
        mPacketModel = new PacketPresenter();
        mPacketModel.attachView(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        // The owned model is detached with the same retainInstance flag.
        mPacketModel.detach(retainInstance);
    }

    @Override
    public void getPayInfo(RedPacketInfo packetInfo) {
        mPacketInfo = packetInfo;
        mTransfer = false;
        mPacketModel.requestPayInfo();
    }

    @Override
    public void getTransferInfo(RedPacketInfo packetInfo) {
        mPacketInfo = packetInfo;
        mTransfer = true;
        mPacketModel.requestPayInfo();
    }

    @Override
    public void sendSms() {
        mPacketModel.requestDeviceChange();
    }

    @Override
    public void sendRedPacket(RedPacketInfo packetInfo) {
        mPacketInfo = packetInfo;
        if (TextUtils.isEmpty(packetInfo.redPacketId)) {
            mPacketModel.generateRedPacketId();
        } else {
            mPacketModel.sendPacket(packetInfo);
        }
    }

    @Override
    public void sendTransferPacket(RedPacketInfo packetInfo) {
        mPacketInfo = packetInfo;
        if (TextUtils.isEmpty(packetInfo.redPacketId)) {
            mPacketModel.generateTransferId();
        } else {
            mPacketModel.transferPacket(packetInfo);
        }
    }

    /** Whether a packet went out after all: it goes to the chat if the service knows it. */
    @Override
    public void checkRedPacketStatus(String packetId) {
        mPacketModel.queryPacketStatus(packetId);
    }

    @Override
    public void sendStatistics() {
        mPacketModel.reportPageView();
    }

    @Override
    public void onPayInfoSuccess(PayInfo payInfo) {
        // The packet amount is parsed once for all the checks below; a null or non-numeric amount
        // throws here.
        double amount = Double.valueOf(mPacketInfo.redPacketAmount);
        PayTypeInfo card = null;
        for (PayTypeInfo info : payInfo.bankInfoList) {
            // A card fits when the amount is within both its single and daily limit. For example,
            // 300 with limits "500" and "200" does not fit. The first fitting card in list order
            // is kept.
            info.jdAvailable = amount <= Double.valueOf(info.singleLimit) && amount <= Double.valueOf(info.singleDayLimit);
            card = card == null && info.jdAvailable ? info : card;
        }
        payInfo.isTransfer = mTransfer;
        payInfo.isChangeSupported = true;
        // Change covers the amount when the balance is at least that amount. For example, a
        // balance of 100 covers an amount of exactly 100.
        payInfo.isChangeAvailable = payInfo.balance >= amount;
        payInfo.isAliPayAvailable = amount <= Double.valueOf(payInfo.aliPayRemain);
        payInfo.isWxPayAvailable = amount <= Double.valueOf(payInfo.wxPayRemain);
        payInfo.isShowNoPwdPrompt = !payInfo.hasPwd;
        // Change is chosen when it covers the amount, unless a fitting card exists and the last
        // payment was by card (recent type 1). For example, enough change plus a fitting card plus
        // recent type 1 goes to the card branch.
        if (payInfo.isChangeAvailable && (card == null || RPPreferenceManager.getInstance().getRecentPayType() != 1)) {
            payInfo.payType = 0;
            if (payInfo.hasPwd) {
                mView.showPwdDialog(mPacketInfo, payInfo);
            } else if (amount <= payInfo.remain) {
                mView.showNoPwdDialog(mPacketInfo, payInfo);
            } else {
                mView.showPayTipDialog(1, payInfo);
            }
        } else if (card != null) {
            payInfo.payType = 1;
            payInfo.bankName = card.bankName;
            payInfo.cardSuffix = card.cardSuffix;
            payInfo.phoneNo = card.phoneNo;
            payInfo.bankCardId = card.bankCardId;
            mView.showPwdDialog(mPacketInfo, payInfo);
        } else {
            // No card fits and change cannot pay, so the view offers to add a card; 1 is passed as
            // its last argument.
            mView.showAddCardPayDialog(mPacketInfo, payInfo, 1);
        }
    }

    @Override
    public void onPayInfoError(String code, String message) {
        mView.showPayInfoError(code, message);
    }

    @Override
    public void onGenerateIdSuccess(String id) {
        // The id is stored on the kept packet before sending, so the sent packet carries it.
        mPacketInfo.redPacketId = id;
        mPacketModel.sendPacket(mPacketInfo);
    }

    @Override
    public void onGenerateIdError(String code, String message) {
        mView.sendPacketError(7, message);
    }

    @Override
    public void onGenerateTransferIdSuccess(String transferId) {
        mPacketInfo.redPacketId = transferId;
        mPacketModel.transferPacket(mPacketInfo);
    }

    @Override
    public void onGenerateTransferIdError(String code, String message) {
        mView.sendTransferError(7, message);
    }

    @Override
    public void onSendPacketSuccess(String packetId) {
        mView.sendPacketToChat(packetId);
    }

    @Override
    public void onSendPacketError(String code, String message) {
        if (!onPayError(code, message)) {
            // Codes not handled by onPayError are mapped: "3011" gives tip 11, and any other code
            // gives tip 7.
            mView.sendPacketError("3011".equals(code) ? 11 : 7, message);
        }
    }

    @Override
    public void onTransferSuccess(String dateTime) {
        mView.sendTransferToChat(dateTime);
    }

    @Override
    public void onTransferError(String code, String message) {
        if (!onPayError(code, message)) {
            mView.sendTransferError("3011".equals(code) ? 11 : 7, message);
        }
    }

    @Override
    public void onStatusSuccess(RedPacketInfo packetInfo) {
        // The id comes from the service's answer, not from the kept packet.
        mView.sendPacketToChat(packetInfo.redPacketId);
    }

    @Override
    public void onStatusError(String code, String message) {
        mView.sendPacketError(7, message);
    }

    @Override
    public void onSendSmsSuccess(String billRef, String phoneNo) {
        mView.showDeviceSmsDialog(billRef, phoneNo);
    }

    @Override
    public void onSendSmsError(String code, String message) {
        // A failed SMS request is reported through the packet error path, with tip 7, even during
        // a transfer.
        mView.sendPacketError(7, message);
    }

    /** A new device (4001) asks for an SMS code; no or a wrong pay password (3008, 3009) offers to reset it. */
    private boolean onPayError(String code, String message) {
        if ("4001".equals(code)) {
            mPacketModel.requestDeviceChange();
        } else if ("3008".equals(code) || "3009".equals(code)) {
            mView.showPayPwdErrorDialog(6, message);
        } else {
            return false;
        }
        // Returning true tells the caller the code was handled here, so it must not show its own
        // error.
        return true;
    }
}
