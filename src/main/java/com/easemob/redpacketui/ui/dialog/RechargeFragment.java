/*
 * Tops up the change. onClick checks the typed amount and asks RechargePresenter for recharge
 * info. The answer opens the card dialog (PayPasswordDialog with 102), the add-card dialog, or a
 * tips dialog. From the card dialog the user can switch pay type through PayChooseDialog. Alipay
 * and WeChat orders come from a second presenter, NoPwdPayPresenter, which lives from onCreate to
 * onDestroy, and Billing pays them. payDialog holds the card dialog so it can be shown again,
 * updated or replaced. A paid order ends in onRechargeSuccess, which leaves the screen and has the
 * target fragment refresh the balance.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.NoPwdPayContract;
import com.easemob.redpacketsdk.contract.RechargeContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.NoPwdPayPresenter;
import com.easemob.redpacketsdk.presenter.impl.RechargePresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.AddBankCardCallback;
import com.easemob.redpacketui.callback.BindCardListener;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.ui.base.BaseFragment;
import com.easemob.redpacketui.utils.ClickUtils;

import java.util.Map;

import stub.billing.Billing;

/**
 * 零钱充值：输入金额后用已绑定的银行卡（短信验证码）充值，或改用支付宝、微信支付的订单。
 * 成功后返回零钱页并刷新余额。
 */
public class RechargeFragment extends BaseFragment implements View.OnClickListener, RechargeContract.View,
        NoPwdPayContract.View, PayDialogCallback, PayChooseDialog.PayChooseCallback, AddBankCardCallback,
        Billing.PayListener {

    private EditText amountInput;
    /**
     * The target fragment; it is set in initViews and told to refresh the balance after a
     * recharge.
     */
    private BindCardListener refreshCallback;
    /**
     * A presenter separate from the base one; it only fetches Alipay and WeChat orders, and this
     * fragment is its view.
     */
    private NoPwdPayContract.Presenter<NoPwdPayContract.View> noPwdPayPresenter;
    /**
     * The open card dialog, or null when there is none; it is hidden, not dismissed, while another
     * pay type is being chosen.
     */
    private PayPasswordDialog payDialog;

    public static RechargeFragment newInstance() {
        return new RechargeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_recharge;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected IBasePresenter createPresenter() {
        return new RechargePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noPwdPayPresenter = new NoPwdPayPresenter();
        noPwdPayPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        noPwdPayPresenter.detach(false);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // A wrong target type fails here with a clearer message; a null target passes the cast.
        try {
            refreshCallback = (BindCardListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement BindCardListener");
        }
        amountInput = view.findViewById(R.id.et_recharge_amount);
        view.findViewById(R.id.btn_recharge).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the recharge button acts here, and never on a fast second tap.
        if (ClickUtils.isFastClick() || view.getId() != R.id.btn_recharge) {
            return;
        }
        if (TextUtils.isEmpty(amountInput.getText().toString())) {
            showToast(context.getString(R.string.recharge_money_not_null));
            return;
        }
        // Text that is no number, such as a lone decimal point, is no amount either.
        double amount;
        try {
            amount = Double.parseDouble(amountInput.getText().toString());
        } catch (NumberFormatException e) {
            showToast(context.getString(R.string.recharge_money_not_null));
            return;
        }
        // Example: "0.00" parses to 0 and gets the zero-amount message instead of a request.
        if (amount == 0) {
            showToast(context.getString(R.string.recharge_money_not_zero));
            return;
        }
        // The amount is sent reformatted by formatAmount; the loading view stays until one of the
        // presenter's answers hides it.
        hideKeyboard();
        ((RechargeContract.Presenter) presenter).getRechargeInfo(formatAmount(amount));
        showLoading();
    }

    //已绑卡：银行卡充值，输入短信验证码
    @Override
    public void showRechargeDialog(RedPacketInfo info, PayInfo payInfo) {
        hideLoading();
        showPayDialog(info, payInfo);
    }

    //未绑卡：添加银行卡（bind_from_tag 1）并用它充值
    @Override
    public void showAddCardDialog(RedPacketInfo info, PayInfo payInfo) {
        hideLoading();
        AddCardDialog dialog = AddCardDialog.newInstance(info, payInfo, 1);
        dialog.setTargetFragment(this, 0);
        // If the fragment has already left its activity, the dialog is simply not shown.
        if (getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), "AddCardDialog");
        }
    }

    @Override
    public void showPayTipDialog(int type, PayInfo payInfo) {
        hideLoading();
        // The tips dialog is the same one used for any result code.
        onPayResult(type, payInfo);
    }

    @Override
    public void onRechargeCardError(String code, String message) {
        hideLoading();
        showToast(message);
    }

    private void showPayDialog(RedPacketInfo info, PayInfo payInfo) {
        payDialog = PayPasswordDialog.newInstance(info, payInfo, 102);
        payDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            payDialog.show(getActivityFragmentManager(getActivity()), "PayPasswordDialog");
        }
    }

    /**
     * dismissAllowingStateLoss also works after the activity has saved its state. Clearing the
     * field makes the next showPayDialog build a new dialog.
     */
    private void closePayDialog() {
        if (payDialog != null) {
            payDialog.dismissAllowingStateLoss();
            payDialog = null;
        }
    }

    @Override
    public void onChangePayType(RedPacketInfo info, PayInfo payInfo) {
        PayChooseDialog dialog = PayChooseDialog.newInstance(info, payInfo);
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), "PayChooseDialog");
        }
    }

    @Override
    public void onPaySelected(RedPacketInfo info, PayInfo payInfo) {
        // Type 1 shows the hidden card dialog again with the new pay info, or builds one if none
        // exists.
        if (payInfo.payType == 1) {
            if (payDialog != null) {
                payDialog.getDialog().show();
                payDialog.updatePayInfo(payInfo);
            } else {
                showPayDialog(info, payInfo);
            }
        } else if (payInfo.payType == 3 || payInfo.payType == 4) {
            // For Alipay or WeChat, the card dialog is closed first. The loading view then stays
            // until the order fails or Billing answers. Other pay types do nothing.
            closePayDialog();
            if (payInfo.payType == 3) {
                noPwdPayPresenter.getAliPayOrderInfo(info.redPacketAmount);
            } else {
                noPwdPayPresenter.getWxPayOrderInfo(info.redPacketAmount);
            }
            showLoading();
        }
    }

    @Override
    public void onPayBack(RedPacketInfo info, PayInfo payInfo) {
        // Going back from the chooser shows the hidden card dialog again, if there is one.
        if (payDialog != null) {
            payDialog.getDialog().show();
        }
    }

    //新添加的银行卡（充值的短信验证码已发出）：用它充值
    @Override
    public void onBankCardAdded(RedPacketInfo info, PayInfo payInfo) {
        // Any existing card dialog is replaced by one for the new card.
        closePayDialog();
        showPayDialog(info, payInfo);
    }

    @Override
    public void onRechargeSuccess() {
        // Only the reference is dropped here; nothing is dismissed.
        payDialog = null;
        showToast(context.getString(R.string.recharge_success));
        // The screen is left first, and then the target refreshes its balance.
        getActivity().onBackPressed();
        refreshCallback.refreshBalance();
    }

    //充值不发红包，PayPasswordDialog(102)只回调onRechargeSuccess
    @Override
    public void onPaySuccess(RedPacketInfo info) {
    }

    @Override
    public void onPayResult(int resultCode, PayInfo payInfo) {
        // The tips dialog gets no target fragment; it only shows the result.
        PayTipsDialog dialog = PayTipsDialog.newInstance(resultCode, payInfo);
        if (getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void onVerifyCancelled() {
    }

    //支付宝、微信订单交给支付App（stub.billing.Billing）支付
    @Override
    public void onAliPayOrderSuccess(String orderInfo, String billRef) {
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

    @Override
    public void onPayResult(String billRef, boolean paid) {
        // A paid order counts as a finished recharge; any other answer shows the failure tip and
        // the screen stays open.
        hideLoading();
        if (paid) {
            onRechargeSuccess();
        } else {
            showTip(context.getString(R.string.rp_str_pay_failure));
        }
    }
}
