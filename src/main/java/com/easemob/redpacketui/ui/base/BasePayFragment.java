package com.easemob.redpacketui.ui.base;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.SendPacketContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.SendPacketPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.AddBankCardCallback;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.dialog.AddCardDialog;
import com.easemob.redpacketui.ui.dialog.PayChooseDialog;
import com.easemob.redpacketui.ui.dialog.PayTipsDialog;
import com.easemob.redpacketui.ui.dialog.SmsVerifyDialog;

/**
 * A form that pays for what it sends (a packet or a transfer) through SendPacketPresenter: shows the pay dialogs
 * the pay info asks for, sends once paid, and hands what was sent to RedPacket's send callback.
 */
public abstract class BasePayFragment extends BaseFragment implements SendPacketContract.View, PayDialogCallback,
        AddBankCardCallback, PayChooseDialog.PayChooseCallback, SmsVerifyDialog.SmsVerifyCallback,
        PayTipsDialog.OnRetryClickListener {

    protected RedPacketInfo redPacketInfo;

    /** Asks the presenter to send the paid packet or transfer. */
    protected abstract void send(RedPacketInfo info);

    /** Shows the pay dialog of the chosen pay type. */
    protected abstract void pay(RedPacketInfo info, PayInfo payInfo);

    /** An answer has come: the loading ends. */
    protected void ready() {
        hideLoading();
    }

    /** Closes the pay dialogs this form keeps, if it keeps any. */
    protected void closePayDialogs() {
    }

    @Override
    protected IBasePresenter createPresenter() {
        return new SendPacketPresenter();
    }

    protected void showDialog(DialogFragment dialog, String tag) {
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), tag);
        }
    }

    /** Hands what was sent to RedPacket's send callback and closes the screen. */
    protected void sent() {
        ready();
        if (RedPacket.getInstance().getRPSendPacketCallback() != null) {
            RedPacket.getInstance().getRPSendPacketCallback().onSendPacketSuccess(redPacketInfo);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showPayInfoError(String code, String message) {
        ready();
        showToast(message);
    }

    @Override
    public void showAddCardPayDialog(RedPacketInfo info, PayInfo payInfo, int bindFrom) {
        ready();
        showDialog(AddCardDialog.newInstance(info, payInfo, bindFrom), "addCardDialog");
    }

    @Override
    public void showPayTipDialog(int code, PayInfo payInfo) {
        ready();
        showDialog(PayTipsDialog.newInstance(code, payInfo), "tipsDialog");
    }

    @Override
    public void showDeviceSmsDialog(String billRef, String phoneNo) {
        ready();
        closePayDialogs();
        showToast(getString(R.string.str_send_sms_code));
        showDialog(SmsVerifyDialog.newInstance(billRef, phoneNo), "SmsDialog");
    }

    @Override
    public void showPayPwdErrorDialog(int status, String message) {
        ready();
        showDialog(PayTipsDialog.newInstance(status, message), "tipsDialog");
    }

    @Override
    public void onChangePayType(RedPacketInfo info, PayInfo payInfo) {
        showDialog(PayChooseDialog.newInstance(info, payInfo), "choosePayDialog");
    }

    /** Paid (by card, or no password needed): it is sent now. */
    @Override
    public void onPaySuccess(RedPacketInfo info) {
        redPacketInfo = info;
        showLoading();
        send(info);
    }

    @Override
    public void onRechargeSuccess() {
    }

    @Override
    public void onPayResult(int resultCode, PayInfo payInfo) {
        showPayTipDialog(resultCode, payInfo);
    }

    @Override
    public void onVerifyCancelled() {
    }

    @Override
    public void onPaySelected(RedPacketInfo info, PayInfo payInfo) {
        pay(info, payInfo);
    }

    @Override
    public void onPayBack(RedPacketInfo info, PayInfo payInfo) {
        pay(info, payInfo);
    }

    /** This device is checked: it is sent again. */
    @Override
    public void onVerifySucceeded() {
        showLoading();
        send(redPacketInfo);
    }

    /** Over the no-password quota: set a pay password first. */
    @Override
    public void onRetry() {
        Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
        intent.putExtra("bind_from_tag", 3);
        startActivity(intent);
    }

    @Override
    public void onCancel() {
    }
}
