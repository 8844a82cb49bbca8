/*
 * Takes the new pay password twice in a GridPasswordView and sends it through SetPayPwdPresenter.
 * firstPassword is the only state kept between the two entries. A matching second entry is sent. A
 * mismatch or a server error clears the state and starts over from the first entry, with the error
 * shown.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.contract.SetPayPwdContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.SetPayPwdPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.SHA256Util;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.base.BaseFragment;

/**
 * The last step of RPBankCardActivity: the new pay password, typed twice, is set with the token that the verified
 * card's SMS code gave; then the screen closes with RESULT_OK.
 */
public class SetPayPasswordFragment extends BaseFragment implements SetPayPwdContract.View,
        GridPasswordView.OnPasswordChangedListener {

    /**
     * Read from the arguments in initViews; sent as the request's smsCode.
     */
    private String payToken;
    private TextView hintView;
    private TextView errorView;
    private GridPasswordView passwordView;
    /** The first entry, while the second is awaited; null before. */
    private String firstPassword;

    public static SetPayPasswordFragment newInstance(String payToken) {
        Bundle args = new Bundle();
        args.putString("pay_token", payToken);
        SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_set_pay_password;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected IBasePresenter createPresenter() {
        return new SetPayPwdPresenter();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        payToken = getArguments().getString("pay_token");
        hintView = view.findViewById(R.id.tv_pay_password_hint);
        errorView = view.findViewById(R.id.tv_set_pay_error_hint);
        passwordView = view.findViewById(R.id.gpv_pay_inputView);
        passwordView.setOnPasswordChangedListener(this);
        // Focus goes straight to the grid, so typing can start without a tap.
        passwordView.forceInputViewGetFocus();
    }

    @Override
    public void onTextChanged(String psw) {
    }

    @Override
    public void onInputFinish(String psw) {
        // The first full entry is kept and the grid is cleared for the confirming entry.
        if (firstPassword == null) {
            firstPassword = psw;
            errorView.setVisibility(View.INVISIBLE);
            hintView.setText(R.string.tv_password_hint_two);
            passwordView.clearPassword();
        } else if (!firstPassword.equals(psw)) {
            startAgain(getString(R.string.two_password_not));
        } else {
            hideKeyboard();
            BankInfo bankInfo = new BankInfo();
            // The token goes in the smsCode field of BankInfo.
            bankInfo.smsCode = payToken;
            // When the preference says so, the password is sent as its SHA-256 digest; otherwise
            // it is sent as typed.
            bankInfo.payPassword = RPPreferenceManager.getInstance().getSHA256() ? SHA256Util.SHA256(psw) : psw;
            showLoading();
            ((SetPayPwdContract.Presenter) presenter).setPayPwd(bankInfo);
        }
    }

    /**
     * After a reset, both entries must be typed again.
     */
    private void startAgain(String error) {
        firstPassword = null;
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.tv_password_hint_one);
        passwordView.clearPassword();
    }

    @Override
    public void toChangActivity() {
        // The settings are updated before the result is set and the activity finishes.
        hideLoading();
        ((SetPayPwdContract.Presenter) presenter).updateSetting();
        showToast(getString(R.string.str_set_psd_success));
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onPayPwdError(String event, String errMsg) {
        hideLoading();
        // The server's message is shown in place of a mismatch error, and entry starts over.
        startAgain(errMsg);
    }
}
