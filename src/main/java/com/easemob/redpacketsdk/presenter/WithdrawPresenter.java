/*
 * Submits a withdrawal to a card in one POST, and WithdrawCallback passes the result string or the
 * error to WithdrawListener. The callback returns without notifying when isDetached() is true.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.helper.WithdrawHelper;

import java.util.HashMap;
import java.util.Map;

public class WithdrawPresenter extends BasePresenter<WithdrawPresenter.WithdrawListener> {

    /**
     * The card id, the payment password and the amount are posted as given as CardId, PayPwd and
     * Amount; this method does no checking or formatting.
     */
    public void withdraw(String cardId, String payPwd, String amount) {
        WithdrawHelper helper = new WithdrawHelper();
        helper.setCallback(new WithdrawCallback());
        Map<String, String> params = new HashMap<>();
        params.put("Amount", amount);
        params.put("CardId", cardId);
        params.put("PayPwd", payPwd);
        helper.sendPost("https://rpv2.redpacket.example/api/hongbao/payment/withdraw", params);
    }

    public class WithdrawCallback implements
            RPValueCallback<String> {

        /**
         * Both callback paths check isDetached() first, so a view that has gone away gets neither
         * the result nor the error.
         */
        @Override
        public void onSuccess(String response) {
            if (isDetached())
                return;
            mView.onWithdrawSuccess(response);
        }

        @Override
        public void onError(String code, String msg) {
            if (isDetached())
                return;
            mView.onWithdrawError(code, msg);
        }
    }

    public interface WithdrawListener {
        void onWithdrawSuccess(String response);

        void onWithdrawError(String code, String message);
    }
}
