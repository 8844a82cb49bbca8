/*
 * Runs the bank-card requests for a BankCardView: each public method builds a new helper, attaches
 * one of the inner callbacks, and sends a GET or POST. Each callback forwards either the success
 * value or the error code and message to its own pair of view methods. It skips the view whenever
 * isDetached() returns true, so replies that arrive after the view is gone are dropped. The
 * presenter keeps no request state of its own, so calls may overlap without affecting one another
 * here.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.helper.ApplyPayHelper;
import com.easemob.redpacketsdk.helper.BindCardHelper;
import com.easemob.redpacketsdk.helper.CardBinHelper;
import com.easemob.redpacketsdk.helper.ReviewInfoHelper;
import com.easemob.redpacketsdk.helper.SettingHelper;
import com.easemob.redpacketsdk.mvp.BasePresenter2;
import com.easemob.redpacketsdk.utils.Logger;
import com.easemob.redpacketsdk.utils.RequestParams;

import java.util.HashMap;

/**
 * 说明：绑定银行卡的Presenter
 */

public class BankCardPresenter extends BasePresenter2<BankCardPresenter.BankCardView> {

    /**
     * Posts card number, ID number, real name and phone taken straight from the BankInfo; a
     * successful reply yields a bank order id that is passed to onBindCardSuccess.
     */
    public void bindBankCard(BankInfo cardInfo) {
        BindCardHelper helper = new BindCardHelper();
        helper.setCallback(new BindCardCallback());
        HashMap<String, String> params = new HashMap<>();

        params.put("CardNo", cardInfo.cardNo);
        params.put("IDCard", cardInfo.IDNo);
        params.put("Realname", cardInfo.realName);
        params.put("Telephone", cardInfo.phoneNo);

        String url = "https://rpv2.easemob.com/api/hongbao/payment/bindcard-request";
        helper.sendPost(url, params);
    }

    /**
     * Posts the same four fields as binding plus Amount and the card's CardId. amt is sent
     * unchanged as a string, so any formatting is up to the caller. Success delivers a pay order
     * id to onApplySuccess.
     */
    public void rechargeBankCard(BankInfo cardInfo, String amt) {
        ApplyPayHelper helper = new ApplyPayHelper();
        helper.setCallback(new ApplyCallback());
        HashMap<String, String> params = new HashMap<>();

        params.put("Amount", amt);
        params.put("CardId", cardInfo.bankCardId);
        params.put("CardNo", cardInfo.cardNo);
        params.put("IDCard", cardInfo.IDNo);
        params.put("Realname", cardInfo.realName);
        params.put("Telephone", cardInfo.phoneNo);

        String url = "https://rpv2.easemob.com/api/hongbao/payment/recharge-request";
        helper.sendPost(url, params);
    }

    /**
     * The query parameters come from the shared RequestParams instance rather than being built
     * here; the reply arrives as a BankInfo for onCardBinSuccess.
     */
    public void queryCardBin(String cardNo) {
        CardBinHelper helper = new CardBinHelper();
        helper.setCallback(new CardBinCallback());
        HashMap<String, String> params = RequestParams.getInstance().getCardBinParams(cardNo);
        helper.sendGet(params);
    }

    /**
     * Sends no parameters; the real-name reply arrives as a BankInfo rather than a string.
     */
    public void loadRealNameInfo() {
        ReviewInfoHelper helper = new ReviewInfoHelper();
        helper.setCallback(new RealNameCallback());
        String url = "https://rpv2.easemob.com/api/hongbao/realname/info";
        helper.sendGet(url);
    }

    /**
     * Unlike the other requests, no callback is set on the helper, so nothing in this presenter
     * receives the result.
     */
    public void updatePayPwdSettings() {
        Logger.log("SetPayPwdModel", "update setting");
        SettingHelper helper = new SettingHelper();
        String url = "https://rpv2.easemob.com/api/hongbao/settings";
        helper.sendGet(url);
    }


    /**
     * 查询卡bin
     */
    private class CardBinCallback implements RPValueCallback<BankInfo> {
        @Override
        public void onSuccess(BankInfo bankInfo) {
            handleCardBin(bankInfo);
        }

        @Override
        public void onError(String error, String msg) {
            if (!isDetached()) {
                view.onCardBinError(error, msg);
            }
        }

        public void handleCardBin(BankInfo bankInfo) {
            if (!isDetached()) {
                view.onCardBinSuccess(bankInfo);
            }
        }
    }

    /**
     * 绑定银行卡申请
     */
    private class BindCardCallback implements RPValueCallback<String> {

        @Override
        public void onSuccess(String bankOrderId) {
            handleBind(bankOrderId);
        }

        @Override
        public void onError(String error, String msg) {
            if (!isDetached()) {
                view.onBindCardError(error, msg);
            }

        }

        public void handleBind(String bankOrderId) {
            if (!isDetached()) {
                view.onBindCardSuccess(bankOrderId);
            }
        }
    }

    private class RealNameCallback implements RPValueCallback<BankInfo> {
        @Override
        public void onSuccess(BankInfo bankInfo) {
            handleRealName(bankInfo);
        }

        @Override
        public void onError(String error, String msg) {
            if (!isDetached()) {
                view.onRealNameInfoError(error, msg);
            }

        }

        public void handleRealName(BankInfo bankInfo) {
            if (!isDetached()) {
                view.onRealNameInfoSuccess(bankInfo);
            }
        }
    }

    /**
     * A public inner class that is not static, so code outside needs a BankCardPresenter instance
     * to create one.
     */
    public class ApplyCallback implements RPValueCallback<String> {

        @Override
        public void onSuccess(String payOrderId) {
            handleApply(payOrderId);
        }

        @Override
        public void onError(String error, String msg) {
            if (!isDetached()) {
                view.onApplyError(error, msg);
            }
        }

        public void handleApply(String payOrderId) {
            if (!isDetached()) {
                view.onApplySuccess(payOrderId);
            }
        }
    }

    /**
     * Implemented by the screen; each request pairs a success method with an error method that
     * receives the error code and message passed through from the helper.
     */
    public interface BankCardView {

        public void onCardBinSuccess(BankInfo bankInfo);

        public void onCardBinError(String errorCode, String message);

        public void onRealNameInfoSuccess(BankInfo bankInfo);

        public void onRealNameInfoError(String errorCode, String message);

        public void onBindCardSuccess(String bankOrderId);

        public void onBindCardError(String errorCode, String message);

        public void onApplySuccess(String payOrderId);

        public void onApplyError(String errorCode, String message);
    }
}
