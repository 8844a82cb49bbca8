/*
 * Lets the user withdraw part of the change balance to a bound bank card. The balance comes from
 * the WithdrawInfo argument and the single-withdrawal limits come from preferences. On confirm the
 * typed amount is validated. Then either WithdrawPwdDialog opens directly, or, when the card is
 * not complete, CompleteCardInfoFragment is pushed first and its onRefresh opens the dialog. On
 * success the fragment goes back and tells its target fragment, which must be a BindCardListener,
 * to refresh the balance.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.BindCardListener;
import com.easemob.redpacketui.callback.SimpleTextWatcher;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.base.BaseFragment;
import com.easemob.redpacketui.utils.ClickUtils;
import com.easemob.redpacketui.utils.PhoneUtils;

public class WithdrawFragment extends BaseFragment implements View.OnClickListener, WithdrawPwdDialog.WithdrawPwdDialogCallback, CompleteCardInfoFragment.RefreshCallback {

    private static final String ARGS_WITHDRAW_INFO = "args_withdraw_info";

    /**
     * Comes from the arguments; withdraw and isCompleteCard are changed on this object as the user
     * proceeds.
     */
    private WithdrawInfo withdrawInfo;

    //单笔提现最大金额
    private double maxWithdraw;

    //用户最小提现金额
    private double minWithdraw;

    //用户余额
    private double balance;
    private EditText amountInput;
    private BindCardListener refreshCallback;

    public static WithdrawFragment newInstance(WithdrawInfo info) {
        WithdrawFragment fragment = new WithdrawFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_WITHDRAW_INFO, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        try {
            // The target fragment is set by whoever opens this screen; a target that is not a
            // BindCardListener fails here, at setup.
            refreshCallback = (BindCardListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement RefreshChangeCallback");
        }

        if (getArguments() != null) {
            withdrawInfo = getArguments().getParcelable(ARGS_WITHDRAW_INFO);
            // The balance string is parsed once, so a value that is not a number throws here.
            balance = Double.parseDouble(withdrawInfo.balance);
        }

        // Both limits are parsed from preference strings each time the view is built.
        maxWithdraw = Double.parseDouble(RPPreferenceManager.getInstance().getMaxWithdrawMoney());
        minWithdraw = Double.parseDouble(RPPreferenceManager.getInstance().getMinWithdrawMoney());

        TextView withdrawBankCardName = view.findViewById(R.id.tv_withdraw_bankcard_name);
        withdrawBankCardName.setText(String.format(getString(R.string.withdraw_bankcard_name), withdrawInfo.bankName, PhoneUtils.formatCardNo(withdrawInfo.cardNo)));
        TextView withdrawBankCardBalance = view.findViewById(R.id.tv_withdraw_change_balance);
        withdrawBankCardBalance.setText(String.format(getString(R.string.withdraw_change_balance), withdrawInfo.balance));
        amountInput = view.findViewById(R.id.et_withdraw_amount);
        // The watcher only calls super; typing does nothing extra, and validation waits for
        // confirm.
        amountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });

        view.findViewById(R.id.btn_change_withdraw_confrim).setOnClickListener(this);
        view.findViewById(R.id.tv_withdraw_all).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_withdraw_money;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onRefresh() {
        // Called by CompleteCardInfoFragment after the card is completed; the flag lets later
        // confirms go straight to the password dialog.
        withdrawInfo.isCompleteCard = true;
        WithdrawPwdDialog dialog = WithdrawPwdDialog.newInstance(withdrawInfo.bankCardId, withdrawInfo.withdraw);
        // Makes this fragment the dialog's target, so its success callback reaches
        // onWithdrawSuccess.
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), "WithdrawPwdDialog");
        }
    }

    @Override
    public void onWithdrawSuccess() {
        showToast(context.getString(R.string.msg_withdraw_success));
        // Leaves the screen first, then asks the target fragment to reload the balance.
        getActivity().onBackPressed();
        refreshCallback.refreshBalance();
    }

    @Override
    public void onClick(View view) {
        if (!ClickUtils.isFastClick()) {
            int id = view.getId();
            if (id == R.id.btn_change_withdraw_confrim) {
                // Checks run in order: empty, not a number, zero, below minimum, above maximum,
                // above balance. With min 1, max 20000 and balance 50, an input of 80 passes the
                // first five and fails the balance check.
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    showTip(context.getString(R.string.withdraw_money_not_null));
                    return;
                }
                // Text that is no number, such as a lone decimal point, is no amount either.
                double withdrawMoney;
                try {
                    withdrawMoney = Double.parseDouble(amountInput.getText().toString());
                } catch (NumberFormatException e) {
                    showTip(context.getString(R.string.withdraw_money_not_null));
                    return;
                }
                if (withdrawMoney == 0) {
                    showToast(context.getString(R.string.withdraw_money_not_zero));
                    return;
                }
                if (withdrawMoney < minWithdraw) {
                    showToast(String.format(getString(R.string.single_withdraw_min_limit), formatAmount(minWithdraw)));
                    return;
                }
                if (withdrawMoney > maxWithdraw) {
                    showToast(String.format(getString(R.string.single_withdraw_max_limit), formatAmount(maxWithdraw)));
                    return;
                }
                if (withdrawMoney > balance) {
                    showToast(context.getString(R.string.withdraw_money_not_max_change));
                    return;
                }
                hideKeyboard();
                // The formatted amount is the one the password dialog shows and sends.
                withdrawInfo.withdraw = formatAmount(withdrawMoney);

                if (withdrawInfo.isCompleteCard) {
                    WithdrawPwdDialog dialog = WithdrawPwdDialog.newInstance(withdrawInfo.bankCardId, withdrawInfo.withdraw);
                    dialog.setTargetFragment(this, 0);
                    if (getActivity() != null) {
                        dialog.show(getActivityFragmentManager(getActivity()), "WithdrawPwdDialog");
                    }
                } else {
                    ((RPChangeActivity)getActivity()).setTitleText(getString(R.string.complete_card_information));
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    CompleteCardInfoFragment fragment = CompleteCardInfoFragment.newInstance(withdrawInfo);
                    fragment.setTargetFragment(this, 0);
                    transaction.hide(this);
                    transaction.addToBackStack("tag_complete_card");
                    transaction.add(R.id.change_fragment_container, fragment, "tag_complete_card").commit();
                }
            }
            if (id == R.id.tv_withdraw_all) {
                // Fills in the full balance text; it still goes through the same checks on
                // confirm.
                amountInput.setText(withdrawInfo.balance);
            }
        }
    }
}
