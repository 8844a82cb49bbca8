/*
 * Asks for the SMS code sent to a phone number and verifies it through a DeviceVerifyPresenter.
 * onCreate reads the target's SmsVerifyCallback along with the phone number and bill reference.
 * onViewCreated wires up the views and starts the resend countdown. When the grid input is full,
 * the code and the current billRef go to the presenter; success dismisses the dialog and calls
 * onVerifySucceeded, and failure clears the input. Resending asks for a new code; on success the
 * new billRef replaces the old one and the countdown restarts.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketsdk.contract.DeviceVerifyContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.DeviceVerifyPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.utils.SmsCountDownTimer;

/**
 * 短信验证对话框
 */
public class SmsVerifyDialog extends BaseDialogFragment
        implements View.OnClickListener, DeviceVerifyContract.View {


    /**
     * Schedules the countdown runnable. The handler is created with the fragment, so it runs on
     * the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler();
    private SmsCountDownTimer countDownTimer;
    private SmsVerifyCallback callback;

    /**
     * Reference sent with each verify request. It is replaced when a resend succeeds.
     */
    private String billRef;
    private String phoneNo;

    private TextView resendButton;

    private GridPasswordView smsCodeInput;

    public SmsVerifyDialog() {

    }

    /**
     * Stores the phone number and bill reference as string arguments, which onCreate reads back.
     */
    public static SmsVerifyDialog newInstance(String billRef, String phoneNo) {
        SmsVerifyDialog dialog = new SmsVerifyDialog();
        Bundle args = new Bundle();
        args.putString("phone_no", phoneNo);
        args.putString("bill_ref", billRef);

        dialog.setArguments(args);
        return dialog;
    }

    private void initViews(View view) {
        TextView smsNoView = view.findViewById(R.id.tv_cell_no);
        resendButton = view.findViewById(R.id.btn_resend_code);
        smsCodeInput = view.findViewById(R.id.et_sms_code);

        resendButton.setOnClickListener(this);
        smsNoView.setText(String.format(getResources().getString(R.string.str_format_send_sms), phoneNo));
        view.findViewById(R.id.btn_sms_closed).setOnClickListener(this);

        countDownTimer = new SmsCountDownTimer(context, resendButton, context.getString(R.string.btn_str_send_sms_code));
        // The first countdown run is posted one second after the views are ready.
        handler.postDelayed(countDownTimer, 1000);

        // Posted so that focus is requested only after the input view is attached and laid out.
        smsCodeInput.post(new Runnable() {
            @Override
            public void run() {
                smsCodeInput.forceInputViewGetFocus();
            }
        });

        smsCodeInput.setPasswordVisibility(true);
        smsCodeInput.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }
            // Fires once every cell is filled. It sends the code with the current billRef, so a
            // reference from a resend is used automatically.
            @Override
            public void onInputFinish(String psw) {
                ((DeviceVerifyContract.Presenter) presenter).verifySmsCode(psw, billRef);
                hideKeyboard(smsCodeInput);
            }
        });
    }

    private void closeAndNotify() {
        // Dismisses first, then notifies, so the callback runs while the dialog is already
        // closing.
        dismiss();
        if (callback != null) {
            callback.onVerifySucceeded();
        }
    }

    public static interface SmsVerifyCallback {
        void onVerifySucceeded();
    }

    public DeviceVerifyContract.Presenter<DeviceVerifyContract.View> newPresenter() {
        return new DeviceVerifyPresenter();
    }

    @Override
    public IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onApplySmsError(String errResult, String errMessage) {
        showToast(errMessage);
        smsCodeInput.clearPassword();
        // On error, the button is restored with resend text so the user can try again.
        resendButton.setClickable(true);
        resendButton.setText(R.string.str_resend);
    }

    @Override
    public void onApplySmsSuccess(String billRef) {
        this.billRef = billRef;

        // Resets the timer and removes any pending run before posting a fresh one, so a restart
        // never leaves two countdowns queued.
        resendButton.setClickable(true);
        if (countDownTimer != null) {
            countDownTimer.reset();
            handler.removeCallbacks(countDownTimer);
            handler.postDelayed(countDownTimer, 1000);
        }
        showToast(context.getString(R.string.str_send_sms_code));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_resend_code) {
            ((DeviceVerifyContract.Presenter) presenter).applySmsCode();
            // Blocks repeat requests until onApplySmsSuccess or onApplySmsError makes the button
            // clickable again.
            resendButton.setClickable(false);
            smsCodeInput.clearPassword();

        } else if (view.getId() == R.id.btn_sms_closed) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            callback = (SmsVerifyCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement SmsDialogCallback");
        }

        if (getArguments() != null) {
            phoneNo = getArguments().getString("phone_no");
            billRef = getArguments().getString("bill_ref");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_pay_sms_dialog, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the countdown when the dialog leaves its host.
        if (countDownTimer != null) {
            countDownTimer.reset();
        }
    }

    @Override
    public void onVerifySmsError(String errResult, String errMessage) {
        showToast(errMessage);
        // Clears the cells so a new code can be typed. Filling them again triggers another verify
        // request.
        smsCodeInput.clearPassword();
    }

    @Override
    public void onVerifySmsSuccess() {
        closeAndNotify();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }
}
