package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface WithdrawContract {
    interface Presenter<V> extends IBasePresenter<V> {

        /**
         * Takes the card id, the pay password and the amount, all as strings.
         */
        void withdrawToAccount(String cardId, String payPwd, String amount);
    }

    interface View {

        void dismissAndRefresh();

        void onWithdrawError(String event, String errMsg);
    }
}
