/*
 * Loads the two pieces of withdraw data, the account balance and the bound card info, each by a
 * plain GET with no parameters. Both replies arrive as WithdrawInfo objects, but through separate
 * callbacks and separate view methods. The view therefore receives two objects and must combine
 * them itself if it needs both. No order between the two calls is enforced here. Results reach the
 * view only while isDetached() returns false.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.mvp.BasePresenter2;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.helper.CardInfoHelper;
import com.easemob.redpacketsdk.helper.ChangeBalanceHelper;

public class WithdrawPresenter3 extends BasePresenter2<WithdrawPresenter3.WithdrawView> {
    public interface WithdrawView {
        void onBalanceError(String code, String error);
        void onBalanceSuccess(WithdrawInfo withdrawInfo);
        void onCardInfoError(String code, String error);
        void onCardInfoSuccess(WithdrawInfo withdrawInfo);
    }

    public void queryBalance() {
        ChangeBalanceHelper balanceHelper = new ChangeBalanceHelper();
        balanceHelper.setCallback(new BalanceCallback());
        balanceHelper.sendGet("https://rpv2.service.example/api/hongbao/payment/money");
    }

    public void queryCardInfo() {
        CardInfoHelper helper = new CardInfoHelper();
        helper.setCallback(new CardInfoCallback());
        helper.sendGet("https://rpv2.service.example/api/hongbao/payment/card");
    }

    public class BalanceCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onBalanceError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // The success value must be a WithdrawInfo; anything else throws ClassCastException.
            handleBalance((WithdrawInfo) object);
        }

        public void handleBalance(WithdrawInfo withdrawInfo) {
            if (!isDetached()) {
                view.onBalanceSuccess(withdrawInfo);
            }
        }
    }

    public class CardInfoCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onCardInfoError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // The same WithdrawInfo type is expected here, though it is filled from the card
            // endpoint rather than the balance one.
            handleCardInfo((WithdrawInfo) object);
        }

        public void handleCardInfo(WithdrawInfo info) {
            if (!isDetached()) {
                view.onCardInfoSuccess(info);
            }
        }
    }
}
