package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface BindCardContract {
    interface Presenter<V> extends IBasePresenter<V> {

        void getCardBin(String bankNo);

        void getRealNameInfo();

        /**
         * Takes card data and the amount; success hands a BankInfo back through onApplyPaySuccess.
         */
        void applyPay(BankInfo data, String amount);

        void bindBankCard(BankInfo data);

        void updateSetting();
    }

    interface View {

        void onCardBinError(String event, String errMsg);

        void showBankName(String bankName, int cardNoLength);

        void onRealNameInfoError(String event, String errMsg);

        void showRealName(String realName, String idCardNo);

        void onApplyPaySuccess(BankInfo data);

        void onApplyPayError(String event, String errMsg);

        void onBindCardError(String event, String errMsg);

        /**
         * There is no separate bind success callback; this receives the bill reference of the SMS instead.
         */
        void toPhoneCaptcha(String billRef);
    }
}
