/*
 * Links a presenter that fetches the balance and the card info with a view. The view receives the
 * balance as a string, withdrawal data as a WithdrawInfo, or an int status for card binding. Each
 * lookup has its own error callback with an event and a message.
 */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface ChangeContract {
    interface Presenter<V> extends IBasePresenter<V> {

        void getBalance();

        void getCardInfo();
    }

    interface View {

        void showBalance(String balance);

        void onBalanceError(String event, String errMsg);

        void toWithdraw(WithdrawInfo info);

        void WithdrawInfoSuccess(WithdrawInfo info);

        void onCardInfoError(String event, String errMsg);

        void toBindCard(int status);
    }
}
