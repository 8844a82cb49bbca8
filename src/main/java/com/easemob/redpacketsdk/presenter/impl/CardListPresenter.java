/*
 * Each call from the view is forwarded to CardListPresenter2, which reports back through the
 * success and error callbacks. The presenter keeps no card state of its own, and detach releases
 * the model after the base detach.
 */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.presenter.CardListPresenter2;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.contract.CardListContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * Loads and removes bank cards through an owned CardListPresenter2 and forwards each outcome to the
 * view.
 */
public class CardListPresenter extends BasePresenter<CardListContract.View> implements CardListPresenter2.CardListView,
        CardListContract.Presenter<CardListContract.View> {

    private CardListPresenter2 mCardListModel;

    public CardListPresenter() {
        mCardListModel = new CardListPresenter2();
        // Attaching here routes the model's callbacks into this presenter.
        mCardListModel.attachView(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mCardListModel.release();
    }

    @Override
    public void getCardList() {
        mCardListModel.loadCards();
    }

    @Override
    public void onCardListError(String code, String msg) {
        mView.showCardListError(code, msg);
    }

    @Override
    public void onCardListSuccess(ArrayList<BankInfo> list) {
        mView.showCardList(list);
    }

    @Override
    public void onRemoveCardError(String code, String msg) {
        mView.removeCardError(code, msg);
    }

    /**
     * The data string from the model is dropped; the view is only told that the removal succeeded.
     */
    @Override
    public void onRemoveCardSuccess(String data) {
        mView.removeCardSuccess();
    }

    @Override
    public void removeCard(String cardId) {
        mCardListModel.removeCard(cardId);
    }

}
