/*
 * Takes the final step of sending a payment in a dialog. With balance (payType 0) the grid input
 * is the pay password; with a card (payType 1) it is an SMS code. onCreate reads the arguments
 * from newInstance, and initViews builds the UI and calls updatePayInfo, which sets the mode and
 * decides whether to ask the presenter for an SMS code. Finishing the input calls the presenter,
 * which answers through the PwdPayContract.View methods: these hide loading, show PayTipsDialog
 * tips, open SmsVerifyDialog, or report success through PayDialogCallback, a per-dialog send
 * callback or the global RedPacket callback.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.PwdPayContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.PwdPayPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.SHA256Util;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.utils.ClickUtils;
import com.easemob.redpacketui.utils.PhoneUtils;
import com.easemob.redpacketui.utils.SmsCountDownTimer;

/**
 * 发送红包:
 * 使用余额支付  输入密码
 * 使用银行卡支付  绑卡查询《短信验证》
 */
public class PayPasswordDialog extends BaseDialogFragment implements View.OnClickListener, PwdPayContract.View, SmsVerifyDialog.SmsVerifyCallback {
    private GridPasswordView passwordView;
    private TextView pwdTypeTitle;
    private Button forgetPwdButton;
    private Button resendButton;
    private ImageView payIcon;
    private TextView payTypeText;
    private String phoneNo;
    private PayDialogCallback callback;
    private RedPacketInfo redPacketInfo;
    private PayInfo payInfo;
    /**
     * Suffix of the card the current SMS code was requested for. updatePayInfo compares it so it
     * does not request again for the same card while the countdown runs.
     */
    private String lastCardSuffix = "";
    /**
     * Set in onCreate so the first updatePayInfo after creation takes its own branch, which then
     * clears it.
     */
    private boolean needsApply = false;
    private String redPacketAmount;
    /**
     * Stays 0 unless the arguments set it. 101 routes sending to sendTransferPacket, 102 routes
     * card success to onRechargeSuccess, and any other value sends a red packet.
     */
    private int fromTag = 0;
    /**
     * True when updatePayInfo had to mask a phone number that had no '*'. verifyPaySuccess then
     * calls updateSetting once and resets it.
     */
    private boolean phoneUnmasked = false;
    /**
     * Counts down on resendButton. It is a Runnable that starts when posted to handler with a
     * 1-second delay.
     */
    private SmsCountDownTimer countdownTimer;
    private Handler handler = new Handler();
    private RPValueCallback<RedPacketInfo> sendCallback;

    /**
     * Stores the packet, the pay method and the source tag as arguments so they survive fragment
     * re-creation; onCreate reads them back under the same keys.
     */
    public static PayPasswordDialog newInstance(RedPacketInfo info, PayInfo payInfo, int fromTag) {
        PayPasswordDialog fragment = new PayPasswordDialog();
        Bundle args = new Bundle();
        args.putParcelable("money_info", info);
        args.putParcelable("pay_info", payInfo);
        args.putInt("from_tag", fromTag);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_pay_has_pwd_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View rootView) {
        TextView tvAmount = rootView.findViewById(R.id.tv_pay_money_amount);
        passwordView = rootView.findViewById(R.id.et_pay_pwd);
        View layoutPay = rootView.findViewById(R.id.layout_pay);
        TextView tvSubTitle = rootView.findViewById(R.id.tv_subtitle);
        // Only 101 and 102 change the subtitle; any other tag keeps the layout's text.
        if (fromTag == 102) {
            tvSubTitle.setText(R.string.change_recharge);
        } else if (fromTag == 101) {
            tvSubTitle.setText(R.string.transfer_money);
        }
        payIcon = rootView.findViewById(R.id.iv_pay_icon);
        payTypeText = rootView.findViewById(R.id.tv_pay_type_text);
        pwdTypeTitle = rootView.findViewById(R.id.tv_pwd_type_title);
        forgetPwdButton = rootView.findViewById(R.id.btn_forget_pwd);
        resendButton = rootView.findViewById(R.id.btn_resend_code);
        ImageButton sendClosed = rootView.findViewById(R.id.ib_pay_closed);

        sendClosed.setOnClickListener(this);
        layoutPay.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        // Posting defers the focus request until after the current layout pass.
        passwordView.post(new Runnable() {
            @Override
            public void run() {
                passwordView.forceInputViewGetFocus();
            }
        });

        // Double.valueOf throws NumberFormatException for a non-numeric amount. A null or empty
        // amount leaves the layout's default text.
        if (!TextUtils.isEmpty(redPacketAmount)) {
            tvAmount.setText(String.format("￥%s", formatAmount(Double.valueOf(redPacketAmount))));
        }
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            // Runs when the grid is full. In card mode the input is the SMS code and goes to
            // verifyPay. Otherwise it is the pay password, hashed with SHA-256 when the preference
            // asks for it, and the packet is sent as a transfer for tag 101 or as a red packet for
            // any other tag.
            @Override
            public void onInputFinish(String psw) {
                if (payInfo.payType == 1) {
                    payInfo.smsCode = psw;
                    ((PwdPayContract.Presenter) presenter).verifyPay(payInfo, redPacketAmount);
                } else {
                    if (RPPreferenceManager.getInstance().getSHA256()) {
                        redPacketInfo.payPwd = SHA256Util.SHA256(psw);
                    } else {
                        redPacketInfo.payPwd = psw;
                    }
                    if (fromTag == 101) {
                        ((PwdPayContract.Presenter) presenter).sendTransferPacket(redPacketInfo);
                    } else {
                        ((PwdPayContract.Presenter) presenter).sendRedPacket(redPacketInfo);
                    }
                }
                // Loading stays up until a presenter callback. The error callbacks that follow
                // input hide it and clear the grid for another try.
                hideKeyboard(passwordView);
                showLoading();
            }
        });

        // Must be built before updatePayInfo below, because that method reads the timer's
        // remaining time.
        countdownTimer = new SmsCountDownTimer(context, resendButton, context.getString(R.string.btn_str_resend));
        updatePayInfo(payInfo);
    }

    private void closeDialog() {
        dismiss();
    }

    public PwdPayContract.Presenter<PwdPayContract.View> buildPresenter() {
        return new PwdPayPresenter();
    }

    /**
     * 设置发送成功的回调，为空时使用全局的发送红包回调
     */
    public void setSendCallback(RPValueCallback<RedPacketInfo> callback) {
        this.sendCallback = callback;
    }

    /**
     * 切换支付方式
     */
    public void updatePayInfo(PayInfo info) {
        payInfo = info;
        pwdTypeTitle.setTextColor(ContextCompat.getColor(context, R.color.rp_text_grey));
        // Balance mode: the input is masked, the forgot-password button replaces resend, and no
        // SMS is requested.
        if (info.payType == 0) {
            passwordView.setPasswordVisibility(false);
            payIcon.setImageResource(R.drawable.rp_change_icon);
            payTypeText.setText(String.format(getResources().getString(R.string.my_change), info.balance + ""));
            pwdTypeTitle.setText(getResources().getString(R.string.input_pay_pwd));
            forgetPwdButton.setText(getResources().getString(R.string.str_forget_pay_pwd));
            forgetPwdButton.setClickable(true);
            resendButton.setVisibility(View.GONE);
            forgetPwdButton.setVisibility(View.VISIBLE);
        } else if (info.payType == 1) {
            phoneNo = info.phoneNo;
            forgetPwdButton.setVisibility(View.GONE);
            resendButton.setVisibility(View.VISIBLE);
            passwordView.setPasswordVisibility(true);
            payIcon.setImageResource(R.drawable.rp_jd_icon);
            payTypeText.setText(String.format(getResources().getString(R.string.jd_pay), info.bankName, info.cardSuffix));
            // Whole seconds left on the countdown; for example, 45300 ms gives 45.
            int count = (int) (countdownTimer.getMillisUntilFinished() / 1000);
            // A number without '*' is masked here, and phoneUnmasked is raised for
            // verifyPaySuccess.
            if (!phoneNo.contains("*")) {
                phoneNo = PhoneUtils.maskPhoneNo(phoneNo);
                phoneUnmasked = true;
                // First call after creation with an unmasked number: the countdown starts after 1
                // second without calling applyPay, and bankCardId is cleared.
                if (needsApply) {
                    handler.postDelayed(countdownTimer, 1000);
                    resendButton.setClickable(false);
                    payInfo.bankCardId = "";
                    needsApply = false;
                } else if (lastCardSuffix.equals(info.cardSuffix)) {
                    if (count <= 1 || count == 60) {
                        ((PwdPayContract.Presenter) presenter).applyPay(info, redPacketAmount);
                    }
                    resendButton.setClickable(false);
                } else {
                    ((PwdPayContract.Presenter) presenter).applyPay(info, redPacketAmount);
                    resendButton.setClickable(false);
                }
            } else {
                // Already-masked number: the first call after creation requests a code at once,
                // and later calls follow the same card and countdown rules as above.
                phoneUnmasked = false;
                if (needsApply) {
                    ((PwdPayContract.Presenter) presenter).applyPay(info, redPacketAmount);
                    resendButton.setClickable(false);
                    needsApply = false;
                } else if (lastCardSuffix.equals(info.cardSuffix)) {
                    if (count <= 1 || count == 60) {
                        ((PwdPayContract.Presenter) presenter).applyPay(info, redPacketAmount);
                    }
                    resendButton.setClickable(false);
                } else {
                    ((PwdPayContract.Presenter) presenter).applyPay(info, redPacketAmount);
                    resendButton.setClickable(false);
                }
            }
            // Recorded after all branches so the next call compares against this card.
            lastCardSuffix = payInfo.cardSuffix;
            pwdTypeTitle.setText(String.format(getResources().getString(R.string.input_sms_code), phoneNo));
        }
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public IBasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The SMS request failed: resend gets its label back and becomes clickable, and a status-7 tip
     * shows the message. No loading is shown around applyPay here, so none is hidden.
     */
    @Override
    public void applyPayError(String code, String errorMsg) {
        resendButton.setText(R.string.str_resend);
        resendButton.setClickable(true);
        passwordView.clearPassword();
        PayTipsDialog payTipsDialog = PayTipsDialog.newInstance(7, errorMsg);
        if (getActivity() != null) {
            payTipsDialog.show(getActivityFragmentManager(getActivity()), "tipsDialog");
        }
    }

    /**
     * Restarts the countdown from a full 60 seconds. Cancelling and removing pending posts first
     * keeps two runs from overlapping, and the label stays blank until the first tick 1 second
     * later.
     */
    @Override
    public void applyPaySuccess(BankInfo bankInfo) {
        showToast(context.getString(R.string.str_send_sms_code));
        if (countdownTimer != null) {
            countdownTimer.cancel();
            handler.removeCallbacks(countdownTimer);
            countdownTimer.setMillisInFuture(60 * 1000);
            resendButton.setText("");
            handler.postDelayed(countdownTimer, 1000);
        }
        resendButton.setClickable(true);
    }

    @Override
    public void sendPacketError(int status, String errorMsg) {
        hideLoading();
        // Status 11 closes the pay dialog before the tip appears.
        if (status == 11) {
            closeDialog();
        }
        passwordView.clearPassword();
        PayTipsDialog payTipsDialog = PayTipsDialog.newInstance(status, errorMsg);
        // A closed dialog can't be the tip's target.
        payTipsDialog.setTargetFragment(status == 11 ? null : this, 0);
        if (getActivity() != null) {
            payTipsDialog.show(getActivityFragmentManager(getActivity()), "tipsDialog");
        }
    }

    /**
     * A per-dialog callback takes priority and only dismisses the dialog. Otherwise the global
     * callback is told and the host activity finishes. With neither, only the loading is hidden.
     */
    @Override
    public void sendPacketToChat(String redPacketId) {
        hideLoading();
        if (sendCallback != null) {
            redPacketInfo.redPacketId = redPacketId;
            sendCallback.onSuccess(redPacketInfo);
            dismiss();
        } else if(RedPacket.getInstance().getRPSendPacketCallback() != null){
            redPacketInfo.redPacketId = redPacketId;
            RedPacket.getInstance().getRPSendPacketCallback().onSendPacketSuccess(redPacketInfo);
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    /**
     * Same handling as sendPacketError, for the transfer path.
     */
    @Override
    public void sendTransferError(int status, String errorMsg) {
        hideLoading();
        if (status == 11) {
            closeDialog();
        }
        passwordView.clearPassword();
        PayTipsDialog payTipsDialog = PayTipsDialog.newInstance(status, errorMsg);
        // A closed dialog can't be the tip's target.
        payTipsDialog.setTargetFragment(status == 11 ? null : this, 0);
        if (getActivity() != null) {
            payTipsDialog.show(getActivityFragmentManager(getActivity()), "tipsDialog");
        }
    }

    /**
     * Transfers report only through the global callback, after the time and the "transfer" type
     * are stamped on redPacketInfo; sendCallback is not used here.
     */
    @Override
    public void sendTransferToChat(String txDateTime) {
        hideLoading();
        redPacketInfo.transferTime = txDateTime;
        redPacketInfo.redPacketType = "transfer";
        if(RedPacket.getInstance().getRPSendPacketCallback() != null){
            RedPacket.getInstance().getRPSendPacketCallback().onSendPacketSuccess(redPacketInfo);
            if (getActivity() != null)
                getActivity().finish();
        }
    }


    /**
     * The pay dialog is hidden, not dismissed, so it stays alive as the target fragment of
     * SmsVerifyDialog.
     */
    @Override
    public void showDeviceSmsDialog(String billRef, String phoneNo) {
        hideLoading();
        getDialog().hide();
        showToast(context.getString(R.string.str_send_sms_code));
        DialogFragment dialog = SmsVerifyDialog.newInstance(billRef, phoneNo);
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), "SmsDialog");
        }
    }

    /**
     * Clears the grid so the password can be entered again, and shows the tip with this dialog as
     * its target.
     */
    @Override
    public void showPayPwdErrorDialog(int status, String errorMsg) {
        hideLoading();
        passwordView.clearPassword();
        PayTipsDialog dialog = PayTipsDialog.newInstance(status, errorMsg);
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void verifyPayError(String code, String errorMsg) {
        hideLoading();
        passwordView.clearPassword();
        PayTipsDialog payTipsDialog = PayTipsDialog.newInstance(7, errorMsg);
        if (getActivity() != null) {
            payTipsDialog.show(getActivityFragmentManager(getActivity()), "tipsDialog");
        }
    }

    /**
     * Card payment confirmed. If updatePayInfo masked the number itself, updateSetting runs once.
     * Tag 102 reports a recharge; any other tag records pay type 1 as the recent one and passes
     * the trade number to onPaySuccess. The dialog then closes.
     */
    @Override
    public void verifyPaySuccess(String tradeNo) {
        hideLoading();
        if (phoneUnmasked) {
            ((PwdPayContract.Presenter) presenter).updateSetting();
            phoneUnmasked = false;
        }

        if (fromTag == 102) {
            callback.onRechargeSuccess();
        } else {
            RPPreferenceManager.getInstance().setRecentPayType(1);
            redPacketInfo.tradeNo = tradeNo;
            callback.onPaySuccess(redPacketInfo);
        }
        closeDialog();
    }

    /**
     * Both onAttach overloads store the context, which initViews and updatePayInfo use for strings
     * and colours.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * callback comes from the target fragment, so the caller must set a target that implements
     * PayDialogCallback. A target of another type fails here with a clear message.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            callback = (PayDialogCallback) getTargetFragment();
        } catch (ClassCastException ex) {
            throw new ClassCastException("Calling Fragment must implement PayDialogCallback");
        }
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");
            fromTag = getArguments().getInt("from_tag");
            // Copied from the packet so the amount shown and the amount passed to applyPay and
            // verifyPay match it.
            redPacketAmount = redPacketInfo.redPacketAmount;
        }
        needsApply = true;
    }


    @Override
    public void onClick(View v) {

        // Drops taps that come too soon after the previous one, so a double tap cannot close twice
        // or request two codes.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.ib_pay_closed) {
            hideKeyboard(passwordView);
            closeDialog();
        }
        // Hidden rather than dismissed, which keeps the fragment and its timer alive while another
        // method is chosen.
        if (v.getId() == R.id.layout_pay) {
            callback.onChangePayType(redPacketInfo, payInfo);
            getDialog().hide();
        }
        // Resets the title and its colour, then opens the bank card flow with bind tag 4.
        if (v.getId() == R.id.btn_forget_pwd) {
            pwdTypeTitle.setText(getResources().getString(R.string.input_pay_pwd));
            pwdTypeTitle.setTextColor(ContextCompat.getColor(context, R.color.rp_text_grey));
            Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
            intent.putExtra("bind_from_tag", 4);
            startActivity(intent);
        }
        // Manual resend: requests a new code for the current card and records its suffix. A later
        // updatePayInfo for the same card then does not request again while the countdown runs.
        if (v.getId() == R.id.btn_resend_code) {
            ((PwdPayContract.Presenter) presenter).applyPay(payInfo, redPacketAmount);
            pwdTypeTitle.setText(String.format(getResources().getString(R.string.input_sms_code), phoneNo));
            pwdTypeTitle.setTextColor(ContextCompat.getColor(context, R.color.rp_text_grey));
            lastCardSuffix = payInfo.cardSuffix;

        }
    }


    /**
     * Stops the countdown and drops its pending post so it no longer updates resendButton after
     * detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            handler.removeCallbacks(countdownTimer);
        }
    }

    /**
     * After SMS verification the same redPacketInfo is sent again, as a transfer for tag 101 or as
     * a red packet otherwise.
     */
    @Override
    public void onVerifySucceeded() {
        if (fromTag == 101) {
            ((PwdPayContract.Presenter) presenter).sendTransferPacket(redPacketInfo);
        } else {
            ((PwdPayContract.Presenter) presenter).sendRedPacket(redPacketInfo);
        }
    }

}
