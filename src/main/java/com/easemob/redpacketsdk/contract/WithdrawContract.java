package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface WithdrawContract {
    interface Presenter<V> extends IBasePresenter<V> {

        /**
         * Takes account data, pay password and bank id, all as strings.
         */
        void withdrawToAccount(String accountData, String payPwd, String bankId);
    }

    interface View {

        void dismissAndRefresh();

        void onWithdrawError(String event, String errMsg);
    }
}
