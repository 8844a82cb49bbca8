package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface PhoneCaptchaContract {
    interface Presenter<V> extends IBasePresenter<V> {

        void bindCardVerify(BankInfo data);

        void bindBankCard(BankInfo data);

        void updateSetting();
    }

    interface View {

        /**
         * Starts from a phone number rather than a duration.
         */
        void startCountdown(String phoneNo);

        void onCardVerifyError(String event, String errMsg);

        void onBindCardError(String event, String errMsg);

        /**
         * Passes the card verify token on to password setup.
         */
        void toSetPayPwd(String cardVerifyToken);
    }
}
