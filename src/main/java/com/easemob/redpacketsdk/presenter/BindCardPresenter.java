/*
 * Runs two-step bank card binding. requestBindCard posts the card holder's details. verifyBindCard
 * posts the same details plus a bill reference and SMS code to a second endpoint. Each call builds
 * a new helper with its own callback, which passes the helper's error or string result to the
 * view, and only while isDetached() returns false. No state is kept here beyond the inherited
 * view, so every value the verify step needs must already be in the BankInfo passed to it.
 * updateSettings sends a settings GET with no callback.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.mvp.BasePresenter2;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.helper.BindCardHelper;
import com.easemob.redpacketsdk.helper.BindVerifyHelper;
import com.easemob.redpacketsdk.helper.SettingHelper;
import com.easemob.redpacketsdk.utils.Logger;

import java.util.HashMap;

public class BindCardPresenter extends BasePresenter2<BindCardPresenter.BindCardView> {
    public interface BindCardView {
        void onBindCardError(String code, String error);
        void onBindCardSuccess(String result);
        void onCardVerifyError(String code, String error);
        void onCardVerifySuccess(String result);
    }

    /**
     * The map keys are the form field names that are posted; a null bankInfo throws
     * NullPointerException before any helper request is sent.
     */
    public void requestBindCard(BankInfo bankInfo) {
        BindCardHelper bindCardHelper = new BindCardHelper();
        bindCardHelper.setCallback(new BindCardCallback());
        HashMap<String, String> map = new HashMap();
        map.put("CardNo", bankInfo.cardNo);
        map.put("IDCard", bankInfo.IDNo);
        map.put("Realname", bankInfo.realName);
        map.put("Telephone", bankInfo.phoneNo);
        bindCardHelper.sendPost("https://rpv2.service.example/api/hongbao/payment/bindcard-request", map);
    }

    /**
     * Reposts the four identity fields that requestBindCard sends, so the BankInfo must still hold
     * them, and adds billRef and smsCode under BillRef and Captcha.
     */
    public void verifyBindCard(BankInfo bankInfo) {
        BindVerifyHelper bindVerifyHelper = new BindVerifyHelper();
        bindVerifyHelper.setCallback(new CardVerifyCallback());
        HashMap<String, String> map = new HashMap();
        map.put("CardNo", bankInfo.cardNo);
        map.put("IDCard", bankInfo.IDNo);
        map.put("Realname", bankInfo.realName);
        map.put("Telephone", bankInfo.phoneNo);
        map.put("BillRef", bankInfo.billRef);
        map.put("Captcha", bankInfo.smsCode);
        bindVerifyHelper.sendPost("https://rpv2.service.example/api/hongbao/payment/bindcard-verify", map);
    }

    /**
     * No callback is set on the helper, so no view method is called for this request whatever it
     * returns.
     */
    public void updateSettings() {
        Logger.log("PhoneCaptchaModel", "update setting");
        SettingHelper settingHelper = new SettingHelper();
        settingHelper.sendGet("https://rpv2.service.example/api/hongbao/settings");
    }

    /**
     * Each callback checks isDetached() before touching view, so a result for a detached presenter
     * is dropped and never reaches the view.
     */
    private class CardVerifyCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onCardVerifyError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // The helper's success value is cast to String; a value of any other type throws
            // ClassCastException here.
            handleCardVerify((String) object);
        }

        public void handleCardVerify(String captcha) {
            if (!isDetached()) {
                view.onCardVerifySuccess(captcha);
            }
        }
    }

    private class BindCardCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onBindCardError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            handleBindCard((String) object);
        }

        public void handleBindCard(String billRef) {
            if (!isDetached()) {
                view.onBindCardSuccess(billRef);
            }
        }
    }
}
