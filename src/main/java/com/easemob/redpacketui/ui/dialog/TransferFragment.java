package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.SendPacketContract;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BasePayFragment;
import com.easemob.redpacketui.utils.AvatarTransformation;
import com.easemob.redpacketui.utils.ClickUtils;

/**
 * 转账: the amount (within the transfer limits of the settings) and a message for the chat's peer. The wallet's pay
 * info picks how it is paid: with the pay password PayPasswordDialog (fromTag 101) pays and sends it; without one
 * (the change under the no-password quota, Alipay, WeChat) or by a new card it is paid first and sent here.
 * RedPacket's send callback gets the transfer with its time, then the screen closes.
 */
public class TransferFragment extends BasePayFragment {

    private EditText amountView;
    private EditText messageView;
    private Button transferButton;

    public static TransferFragment newInstance(RedPacketInfo redPacketInfo) {
        TransferFragment fragment = new TransferFragment();
        Bundle args = new Bundle();
        args.putParcelable("red_packet_info", redPacketInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_transfer_packet;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        redPacketInfo = getArguments().getParcelable("red_packet_info");
        ((TextView) view.findViewById(R.id.tv_transfer_name)).setText(redPacketInfo.toNickName);
        if (!TextUtils.isEmpty(redPacketInfo.toAvatarUrl)) {
            Glide.with(context)
                    .load(redPacketInfo.toAvatarUrl)
                    .error(R.drawable.rp_avatar)
                    .placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into((ImageView) view.findViewById(R.id.iv_transfer_icon));
        }
        amountView = view.findViewById(R.id.et_transfer_money);
        messageView = view.findViewById(R.id.et_greetings);
        transferButton = view.findViewById(R.id.btn_transfer_money);
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    transfer();
                }
            }
        });
    }

    /** Checks the amount against the settings' limits (each only once the settings hold it), then asks how to pay. */
    private void transfer() {
        String text = amountView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast(getString(R.string.input_transfer_amount));
            return;
        }
        double amount = number(text, 0);
        if (!(amount > 0)) {
            showToast(getString(R.string.input_transfer_error));
            return;
        }
        RPPreferenceManager prefs = RPPreferenceManager.getInstance();
        if (amount < number(prefs.getMinTransferMoney(), 0)
                || amount > number(prefs.getMaxTransferMoney(), Double.MAX_VALUE)) {
            showToast(String.format(getString(R.string.input_transfer_limited),
                    prefs.getMinTransferMoney(), prefs.getMaxTransferMoney()));
            return;
        }
        hideKeyboard();
        redPacketInfo.redPacketAmount = formatAmount(amount);
        redPacketInfo.redPacketGreeting = messageView.getText().toString().trim();
        transferButton.setEnabled(false);
        showLoading();
        ((SendPacketContract.Presenter) presenter).getTransferInfo(redPacketInfo);
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    @Override
    protected void ready() {
        hideLoading();
        transferButton.setEnabled(true);
    }

    @Override
    protected void send(RedPacketInfo info) {
        ((SendPacketContract.Presenter) presenter).sendTransferPacket(info);
    }

    /** Closes a pay dialog that hid itself while another pay type was chosen. */
    private void dismissHidden(String tag) {
        Fragment dialog = getActivityFragmentManager(getActivity()).findFragmentByTag(tag);
        if (dialog != null) {
            ((DialogFragment) dialog).dismiss();
        }
    }

    @Override
    public void showPwdDialog(RedPacketInfo info, PayInfo payInfo) {
        ready();
        showDialog(PayPasswordDialog.newInstance(info, payInfo, 101), "pwdPayDialog");
    }

    @Override
    public void showNoPwdDialog(RedPacketInfo info, PayInfo payInfo) {
        ready();
        showDialog(NoPwdPayDialog.newInstance(info, payInfo), "noPwdPayDialog");
    }

    /** A transfer sends no packet. */
    @Override
    public void sendPacketToChat(String packetId) {
    }

    @Override
    public void sendPacketError(int status, String message) {
    }

    @Override
    public void sendTransferToChat(String dateTime) {
        redPacketInfo.transferTime = dateTime;
        redPacketInfo.redPacketType = "transfer";
        sent();
    }

    @Override
    public void sendTransferError(int status, String message) {
        showPayPwdErrorDialog(status, message);
    }

    /** Paid without the pay password (or by card, with its trade number): the transfer goes now. */
    @Override
    public void onPaySuccess(RedPacketInfo info) {
        transferButton.setEnabled(false);
        super.onPaySuccess(info);
    }

    @Override
    public void onBankCardAdded(RedPacketInfo info, PayInfo payInfo) {
        pay(info, payInfo);
    }

    /** The pay dialog of the chosen type: the password one for a card or the change with a password, else the other. */
    @Override
    protected void pay(RedPacketInfo info, PayInfo payInfo) {
        dismissHidden("pwdPayDialog");
        dismissHidden("noPwdPayDialog");
        if (payInfo.payType == 1 || payInfo.payType == 0 && payInfo.hasPwd) {
            showPwdDialog(info, payInfo);
        } else if (payInfo.payType != 2) {
            showNoPwdDialog(info, payInfo);
        }
    }
}
