/*
 * Pays for a red packet without a password: from the change, within the no-password quota, or
 * through an Alipay or WeChat order that Billing pays. The arguments carry the packet and the pay
 * info. onCreate binds the target fragment as PayDialogCallback, which is asked to change the pay
 * type and is told when payment is done. For an order, the presenter fetches it and its success
 * callback passes the bill reference to Billing.pay. onPayResult then stores that reference as the
 * trade number and calls paid().
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.NoPwdPayContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.NoPwdPayPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.utils.ClickUtils;

import java.util.Map;

import stub.billing.Billing;

/**
 * 免密支付：没有支付密码时在免密额度内用零钱支付，或用支付宝、微信支付的订单（在支付App里付款）。
 * 付好后交给目标Fragment（PayDialogCallback.onPaySuccess）发红包；layout_pay_change 换支付方式。
 */
public class NoPwdPayDialog extends BaseDialogFragment implements View.OnClickListener, NoPwdPayContract.View,
        Billing.PayListener {

    /**
     * The target fragment, set in onCreate; every outcome of this dialog is reported through it.
     */
    private PayDialogCallback callback;
    private RedPacketInfo redPacketInfo;
    private PayInfo payInfo;
    private ImageView payIcon;
    private TextView payTypeText;
    private TextView pwdTip;

    public static NoPwdPayDialog newInstance(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        NoPwdPayDialog dialog = new NoPwdPayDialog();
        Bundle args = new Bundle();
        args.putParcelable("money_info", redPacketInfo);
        args.putParcelable("pay_info", payInfo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return new NoPwdPayPresenter();
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A wrong target type fails with a clearer message, but a null target passes the cast and
        // leaves callback null.
        try {
            callback = (PayDialogCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement PayDialogCallback");
        }
        // Both values are written by newInstance; onViewCreated and showContent read them.
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_pay_change_no_pwd_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView amount = view.findViewById(R.id.tv_pay_money_amount);
        // redPacketAmount is a decimal string that is parsed and reformatted; text that is not a
        // number makes Double.valueOf throw NumberFormatException.
        amount.setText(String.format(getString(R.string.detail_money_sign),
                formatAmount(Double.valueOf(redPacketInfo.redPacketAmount))));
        payIcon = view.findViewById(R.id.iv_change_icon);
        payTypeText = view.findViewById(R.id.tv_pay_change_balance);
        pwdTip = view.findViewById(R.id.tv_pay_pwd_tip);
        view.findViewById(R.id.layout_pay_change).setOnClickListener(this);
        view.findViewById(R.id.btn_pay_no_pwd).setOnClickListener(this);
        view.findViewById(R.id.ib_pay_closed).setOnClickListener(this);
        showContent();
    }

    /**
     * Shows the pay type that payInfo holds now (the caller's choice of another type changes it): the change, or
     * Alipay, or WeChat Pay.
     */
    public void showContent() {
        // The views are found in onViewCreated, so this can run only once the view exists. Any pay
        // type other than 3 or 4 is shown as the change.
        if (payInfo.payType == 3) {
            payIcon.setImageResource(R.drawable.rp_alipay_icon);
            payTypeText.setText(R.string.ali_pay);
            pwdTip.setVisibility(View.GONE);
        } else if (payInfo.payType == 4) {
            payIcon.setImageResource(R.drawable.rp_wxpay_icon);
            payTypeText.setText(R.string.wx_pay);
            pwdTip.setVisibility(View.GONE);
        } else {
            payIcon.setImageResource(R.drawable.rp_change_icon);
            payTypeText.setText(String.format(getString(R.string.my_change), formatAmount(payInfo.balance)));
            // The tip shows how much of the no-password quota remains; it is shown only for the
            // change.
            pwdTip.setText(String.format(getString(R.string.no_pwd_msg), formatAmount(payInfo.remain)));
            pwdTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignoring a fast second tap keeps a double tap from requesting two orders or paying
        // twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ib_pay_closed) {
            dismiss();
        } else if (v.getId() == R.id.layout_pay_change) {
            // hide() rather than dismiss() keeps the dialog in the fragment manager, so it can be
            // shown again once a new type is chosen.
            callback.onChangePayType(redPacketInfo, payInfo);
            getDialog().hide();
        } else if (v.getId() == R.id.btn_pay_no_pwd) {
            if (payInfo.payType == 3) {
                // The loading view stays until the order fails or Billing answers in onPayResult;
                // a successful order does not hide it.
                showLoading();
                ((NoPwdPayContract.Presenter) presenter).getAliPayOrderInfo(redPacketInfo.redPacketAmount);
            } else if (payInfo.payType == 4) {
                showLoading();
                ((NoPwdPayContract.Presenter) presenter).getWxPayOrderInfo(redPacketInfo.redPacketAmount);
            } else {
                // The change needs no order here; the callback's onPaySuccess does the sending.
                paid();
            }
        }
    }

    /**
     * Dismiss comes first, so the dialog is already closed when the target handles the success.
     */
    private void paid() {
        dismiss();
        callback.onPaySuccess(redPacketInfo);
    }

    @Override
    public void onAliPayOrderSuccess(String orderInfo, String billRef) {
        // Only the bill reference goes to Billing.pay; the answer comes back to onPayResult.
        Billing.pay(billRef, this);
    }

    @Override
    public void onWxPayOrderSuccess(Map<String, String> order, String billRef) {
        Billing.pay(billRef, this);
    }

    @Override
    public void onAliPayOrderError(String code, String message) {
        hideLoading();
        showToast(message);
    }

    @Override
    public void onWxPayOrderError(String code, String message) {
        hideLoading();
        showToast(message);
    }

    /** The pay app's answer: a paid order pays for the packet (its bill is the trade number). */
    @Override
    public void onPayResult(String billRef, boolean paid) {
        // If the answer comes after the fragment has left its host, nothing is done at all, not
        // even hiding the loading view.
        if (getHost() == null) {
            return;
        }
        hideLoading();
        if (paid) {
            // The bill reference becomes the trade number, so the packet that is sent carries the
            // reference of the order that paid for it.
            redPacketInfo.tradeNo = billRef;
            paid();
        } else {
            showToast(getString(R.string.rp_str_user_cancel));
        }
    }
}
