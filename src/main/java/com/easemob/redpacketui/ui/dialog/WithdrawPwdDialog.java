/*
 * Asks for the pay password for a withdrawal of a fixed amount to one bank card. Once the password
 * view reports a complete entry, it is hashed with SHA-256 if the preference says so and sent with
 * card id and amount to the presenter. Success reaches dismissAndRefresh, which closes the dialog
 * and calls onWithdrawSuccess on the target fragment. An error clears the entry and shows a tips
 * dialog. Card id and amount come from arguments read in onCreate.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.redpacketsdk.contract.WithdrawContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.WithdrawPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.SHA256Util;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

public class WithdrawPwdDialog extends BaseDialogFragment implements View.OnClickListener, WithdrawContract.View {

    private static final String ARGS_BIND_CARD_ID = "args_bind_cardId";
    private static final String ARGS_WITHDRAW_MONEY = "args_withdraw_money";

    private String bankCardId;

    //提现金额
    private String withdrawMoney;

    private WithdrawPwdDialogCallback callback;

    private GridPasswordView passwordView;

    /**
     * Card id and amount go through the arguments, so a recreated dialog reads them back in
     * onCreate.
     */
    public static WithdrawPwdDialog newInstance(String bankCardId, String withdrawMoney) {
        WithdrawPwdDialog dialog = new WithdrawPwdDialog();
        Bundle args = new Bundle();
        args.putString(ARGS_BIND_CARD_ID, bankCardId);
        args.putString(ARGS_WITHDRAW_MONEY, withdrawMoney);
        dialog.setArguments(args);
        return dialog;
    }

    private void initViews(View view) {
        TextView titleText = view.findViewById(R.id.tv_subtitle);
        TextView moneyText = view.findViewById(R.id.tv_pay_money_amount);
        titleText.setText(getString(R.string.str_withdraw));
        moneyText.setText(String.format(getString(R.string.detail_money_sign), withdrawMoney));
        // The shared pay-password layout also has a payment-method row and divider; both are
        // hidden for withdrawal.
        view.findViewById(R.id.layout_pay).setVisibility(View.GONE);
        view.findViewById(R.id.divider3).setVisibility(View.GONE);

        passwordView = view.findViewById(R.id.et_pay_pwd);

        // Posted so the focus request runs after the view is attached and laid out.
        passwordView.post(new Runnable() {
            @Override
            public void run() {
                passwordView.forceInputViewGetFocus();
            }
        });

        // Asks for the keyboard to be visible when the dialog window shows.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String str) {

            }

            @Override
            public void onInputFinish(String psw) {
                // The plain password is sent unless the SHA-256 preference is on.
                String encryptPsw = psw;
                if (RPPreferenceManager.getInstance().getSHA256()) {
                    encryptPsw = SHA256Util.SHA256(psw);
                }
                ((WithdrawContract.Presenter)presenter).withdrawToAccount(bankCardId,encryptPsw,withdrawMoney);
                // Loading stays until dismissAndRefresh or onWithdrawError hides it.
                showLoading();
            }
        });

        Button forgetPwdButton = view.findViewById(R.id.btn_forget_pwd);
        View resendButton = view.findViewById(R.id.btn_resend_code);
        resendButton.setVisibility(View.GONE);
        forgetPwdButton.setText(context.getString(R.string.str_forget_pay_pwd));
        forgetPwdButton.setOnClickListener(this);

        View imageClose = view.findViewById(R.id.ib_pay_closed);
        imageClose.setOnClickListener(this);
    }

    public WithdrawContract.Presenter<WithdrawContract.View> createWithdrawPresenter() {
        return new WithdrawPresenter();
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void dismissAndRefresh() {
        // Keyboard and loading are cleared and the dialog dismissed before the caller is told,
        // which then goes back and refreshes.
        hideKeyboard(passwordView);
        hideLoading();
        dismiss();
        callback.onWithdrawSuccess();
    }

    @Override
    public IBasePresenter createPresenter() {
        return createWithdrawPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Forgot-password closes the dialog and opens the bank card screen with tag 4; any other
        // click, such as close, only dismisses.
        if (view.getId() == R.id.btn_forget_pwd) {
            dismiss();
            Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
            intent.putExtra("bind_from_tag", 4);
            startActivity(intent);
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        try {
            // The target fragment set by WithdrawFragment receives the success; a target of
            // another type fails here, when the dialog is created.
            callback = (WithdrawPwdDialogCallback)getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement WithdrawPwdDialogCallback");
        }

        if (getArguments() != null) {
            bankCardId = getArguments().getString(ARGS_BIND_CARD_ID);
            withdrawMoney = getArguments().getString(ARGS_WITHDRAW_MONEY);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_pay_has_pwd_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViews(view);
    }

    @Override
    public void onWithdrawError(String errorCode, String errorMsg) {
        hideLoading();
        // The entry is cleared so the user types the password again after reading the error.
        passwordView.clearPassword();

        PayTipsDialog payTipsDialog = PayTipsDialog.newInstance(7, errorMsg);
        if (getActivity() != null) {
            payTipsDialog.show(getActivityFragmentManager(getActivity()), "tipsDialog");
        }
    }

    /**
     * Implemented by the target fragment; its one method runs after the dialog is dismissed on
     * success.
     */
    public interface WithdrawPwdDialogCallback {
        void onWithdrawSuccess();
    }
}
