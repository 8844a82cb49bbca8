package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface DeviceVerifyContract {
    interface Presenter<V> extends IBasePresenter<V> {

        void applySmsCode();

        /**
         * Verification needs both the entered code and a token.
         */
        void verifySmsCode(String code, String token);
    }

    interface View {

        /**
         * Success passes back a phone number.
         */
        void onApplySmsSuccess(String phoneNo);

        void onApplySmsError(String event, String errMsg);

        void onVerifySmsSuccess();

        void onVerifySmsError(String event, String errMsg);
    }
}
