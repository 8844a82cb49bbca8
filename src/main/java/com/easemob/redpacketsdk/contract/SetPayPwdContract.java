/*
 * Links a presenter that sets the pay password from card data in a BankInfo and updates settings
 * with a view. The view either moves to the change screen or receives an error with an event and
 * message.
 */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface SetPayPwdContract {
    interface Presenter<V> extends IBasePresenter<V> {

        void setPayPwd(BankInfo data);

        void updateSetting();
    }

    interface View {

        void toChangActivity();

        void onPayPwdError(String event, String errMsg);
    }
}
