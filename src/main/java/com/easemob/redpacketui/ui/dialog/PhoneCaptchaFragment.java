/*
 * Takes the SMS code for binding a bank card. initViews reads the card and bind tag, shows the
 * masked phone and starts the resend countdown, and confirm stays disabled until the input holds
 * exactly 6 characters. Confirm sends the code with bindCardVerify, and resend calls bindBankCard
 * again. The presenter answers through startCountdown, the error methods or toSetPayPwd, which
 * either finishes the activity or moves on to SetPayPasswordFragment depending on the bind tag.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.contract.PhoneCaptchaContract;
import com.easemob.redpacketsdk.presenter.impl.PhoneCaptchaPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseFragment;
import com.easemob.redpacketui.utils.PhoneUtils;
import com.easemob.redpacketui.utils.SmsCountDownTimer;

public class PhoneCaptchaFragment extends BaseFragment implements View.OnClickListener, PhoneCaptchaContract.View {

    private BankInfo bankInfo;

    private EditText captchaInput;
    private SmsCountDownTimer countdownTimer;
    private Button confirmButton;
    private Handler handler = new Handler();
    /**
     * 5 applies only when there is no arguments bundle; with arguments but no tag, getInt gives 0.
     */
    private int bindFromTag = 5;

    /**
     * Stores the card and bind tag for initViews. The card must carry phoneNo, because initViews
     * masks it.
     */
    public static PhoneCaptchaFragment newInstance(BankInfo info, int bindFrom) {

        Bundle args = new Bundle();
        args.putParcelable("bank_card_info", info);
        args.putInt("bind_from_tag", bindFrom);
        PhoneCaptchaFragment fragment = new PhoneCaptchaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_phone_captcha;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {

        if (getArguments() != null) {
            bankInfo = getArguments().getParcelable("bank_card_info");
            bindFromTag = getArguments().getInt("bind_from_tag");
        }

        TextView captchaNameView = rootView.findViewById(R.id.tv_captcha_name);
        captchaInput = rootView.findViewById(R.id.ed_input_captcha);
        TextView resendView = rootView.findViewById(R.id.tv_resend_captcha);
        confirmButton = rootView.findViewById(R.id.btn_captcha_confirm);

        // The countdown starts 1 second after the view is built, without requesting a code here.
        countdownTimer = new SmsCountDownTimer(context, resendView, getString(R.string.str_resend));
        handler.postDelayed(countdownTimer, 1000);

        captchaNameView.setText(String.format(getString(R.string.captcha_send_phone), PhoneUtils.maskPhoneNo(bankInfo.phoneNo)));

        confirmButton.setOnClickListener(this);
        resendView.setOnClickListener(this);
        View notReceiveView = rootView.findViewById(R.id.tv_not_receive_msg);
        notReceiveView.setOnClickListener(this);

        confirmButton.setEnabled(false);

        captchaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 6 characters enables confirm; 5 or 7 keep it disabled.
                if (s.toString().length() == 6) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }

        });
    }

    public PhoneCaptchaContract.Presenter<PhoneCaptchaContract.View> createPresenter() {
        return new PhoneCaptchaPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Shows a help hint only; it sends nothing.
        if (id == R.id.tv_not_receive_msg) {
            HintMessageDialog dialog = HintMessageDialog.newInstance(getString(R.string.msg_no_receive_captcha_hint),
                    100);
            if (getActivity() != null)
                dialog.show(getActivityFragmentManager(getActivity()), "HintMessageDialog");
        }

        // Resend runs the bind request again, and the new billRef arrives in startCountdown.
        if (id == R.id.tv_resend_captcha) {
            ((PhoneCaptchaContract.Presenter) presenter).bindBankCard(bankInfo);
            showLoading();
        }
        if (id == R.id.btn_captcha_confirm) {
            // The typed code is stored on bankInfo, which also carries any billRef saved by
            // startCountdown, and sent for verification.
            bankInfo.smsCode = captchaInput.getText().toString();
            ((PhoneCaptchaContract.Presenter) presenter).bindCardVerify(bankInfo);
            showLoading();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            handler.removeCallbacks(countdownTimer);
        }
    }

    @Override
    public void onBindCardError(String errorCode, String errorMsg) {
        hideLoading();
        PayTipsDialog payTipsDialog = PayTipsDialog.newInstance(7, errorMsg);
        if (getActivity() != null) {
            payTipsDialog.show(getActivityFragmentManager(getActivity()), "tipsDialog");
        }
    }

    /**
     * Keeps the new billRef for the next verify call and restarts the countdown. Cancelling and
     * removing pending posts first keeps two runs from overlapping.
     */
    @Override
    public void startCountdown(String billRef) {
        hideLoading();
        bankInfo.billRef = billRef;
        showToast(context.getString(R.string.str_send_sms_code));
        if (countdownTimer != null) {
            countdownTimer.cancel();
            handler.removeCallbacks(countdownTimer);
            handler.postDelayed(countdownTimer, 1000);
        }
    }

    @Override
    public void onCardVerifyError(String errorCode, String errorMsg){
        hideLoading();
        PayTipsDialog payTipsDialog = PayTipsDialog.newInstance(7, errorMsg);
        if (getActivity() != null) {
            payTipsDialog.show(getActivityFragmentManager(getActivity()), "tipsDialog");
        }
    }

    /**
     * Binding verified: updateSetting is called. Tags 2, 6 and 7 then just finish the activity,
     * and 5 finishes with RESULT_OK and the original intent. Any other tag, 0 included, requires
     * the host to be RPBankCardActivity and moves it to the set-password step with payToken.
     */
    @Override
    public void toSetPayPwd(String payToken) {
        hideLoading();
        hideKeyboard();
        ((PhoneCaptchaContract.Presenter) presenter).updateSetting();


        if (bindFromTag == 7 || bindFromTag == 2) {
            getActivity().finish();
        } else if (bindFromTag == 6) {
            getActivity().finish();
        } else if (bindFromTag == 5) {
            getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
            getActivity().finish();
        } else {
            ((RPBankCardActivity)getActivity()).setToolbarTitle(context.getString(R.string.title_set_pay_pwd));
            ((RPBankCardActivity)getActivity()).setCurrentStep(1);
            // add, not replace, so this fragment stays underneath the new one in the container.
            getFragmentManager().beginTransaction()
                    .add(R.id.bc_fragment_container, SetPayPasswordFragment.newInstance(payToken), "set_pay_password").commit();
        }

    }
}
