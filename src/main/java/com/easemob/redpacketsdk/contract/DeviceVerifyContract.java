package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface DeviceVerifyContract {
    interface Presenter<V> extends IBasePresenter<V> {

        void applySmsCode();

        /**
         * Verification needs both the entered code and the bill reference of the SMS.
         */
        void verifySmsCode(String smsCode, String billRef);
    }

    interface View {

        /**
         * Success passes back the bill reference of the SMS.
         */
        void onApplySmsSuccess(String billRef);

        void onApplySmsError(String event, String errMsg);

        void onVerifySmsSuccess();

        void onVerifySmsError(String event, String errMsg);
    }
}
