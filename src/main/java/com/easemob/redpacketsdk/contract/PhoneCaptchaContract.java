/*
 * Drives SMS checking for card binding. Both presenter steps take the card data in a BankInfo. The
 * view starts its countdown with the SMS bill reference and then moves on to setting a pay
 * password with a card verify token. Each step reports failure through its own error callback.
 */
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
         * Gets the bill reference of the SMS just sent.
         */
        void startCountdown(String billRef);

        void onCardVerifyError(String event, String errMsg);

        void onBindCardError(String event, String errMsg);

        void toSetPayPwd(String cardVerifyToken);
    }
}
