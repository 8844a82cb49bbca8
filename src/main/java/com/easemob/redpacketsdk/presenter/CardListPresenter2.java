/*
 * Runs the saved-card requests for a CardListView: loadCards fetches the list and removeCard
 * deletes one card by its id. Each goes through a fresh helper whose inner callback forwards the
 * outcome to the view unless isDetached() returns true, in which case the result is dropped. The
 * two requests are independent; removing a card does not reload the list, so refreshing is left to
 * the caller.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.helper.CardListHelper;
import com.easemob.redpacketsdk.helper.RemoveCardHelper;
import com.easemob.redpacketsdk.mvp.BasePresenter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明：卡列表Presenter
 */

public class CardListPresenter2 extends BasePresenter2<CardListPresenter2.CardListView> {

    /**
     * Only the card id is sent; the reply string is passed as is to onRemoveCardSuccess.
     */
    public void removeCard(String cardId) {
        RemoveCardHelper helper = new RemoveCardHelper();
        helper.setCallback(new RemoveCardCallback());
        Map<String, String> params = new HashMap<>();

        params.put("CardId", cardId);
        String url = "https://rpv2.easemob.com/api/hongbao/payment/remove-card";
        helper.sendPost(url, params);
    }

    /**
     * A GET with no parameters; on success the ArrayList of BankInfo reaches the view unchanged,
     * whether empty or not.
     */
    public void loadCards() {
        CardListHelper helper = new CardListHelper();
        helper.setCallback(new CardListCallback());

        String url = "https://rpv2.easemob.com/api/hongbao/payment/cards";
        helper.sendGet(url);
    }

    public interface CardListView {

        public void onCardListSuccess(ArrayList<BankInfo> cards);

        public void onCardListError(String error, String msg);

        public void onRemoveCardSuccess(String result);

        public void onRemoveCardError(String error, String msg);
    }

    private class RemoveCardCallback implements RPValueCallback<String> {
        @Override
        public void onSuccess(String result) {
            handleRemoved(result);
        }

        @Override
        public void onError(String error, String msg) {
            if (!isDetached()) {
                view.onRemoveCardError(error, msg);
            }
        }

        public void handleRemoved(String result) {
            if (!isDetached()) {
                view.onRemoveCardSuccess(result);
            }
        }
    }

    /**
     * 银行卡列表
     */
    private class CardListCallback implements RPValueCallback<ArrayList<BankInfo>> {

        @Override
        public void onSuccess(ArrayList<BankInfo> bankInfos) {
            handleCardList(bankInfos);
        }

        @Override
        public void onError(String error, String msg) {
            if (!isDetached()) {
                view.onCardListError(error, msg);
            }
        }

        public void handleCardList(ArrayList<BankInfo> bankInfos) {
            if (!isDetached()) {
                view.onCardListSuccess(bankInfos);
            }
        }
    }

}
