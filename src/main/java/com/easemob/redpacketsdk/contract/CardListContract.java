/*
 * Links a presenter that lists bound cards and removes one by id with a view that gets the list as
 * BankInfo entries. Each request has its own success and error callbacks, and each error carries
 * an event and a message.
 */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

import java.util.ArrayList;

public interface CardListContract {
    interface Presenter<V> extends IBasePresenter<V> {

        void getCardList();

        void removeCard(String cardId);
    }

    interface View {

        void showCardList(ArrayList<BankInfo> list);

        void showCardListError(String event, String errMsg);

        void removeCardSuccess();

        void removeCardError(String event, String errMsg);
    }
}
