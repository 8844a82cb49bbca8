/*
 * Runs a device-change check in two requests. requestDeviceChange posts with no body and expects a
 * map holding a bill reference. verifyDevice then posts the SMS code together with that reference.
 * Each request gets a fresh helper and callback, and the callbacks reach the view only while
 * isDetached() returns false. The bill reference is not stored here, so the view must hand it back
 * to verifyDevice.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.mvp.BasePresenter2;
import com.easemob.redpacketsdk.helper.SendSmsHelper;
import com.easemob.redpacketsdk.helper.VerifySmsHelper;

import java.util.HashMap;
import java.util.Map;

public class DeviceVerifyPresenter extends BasePresenter2<DeviceVerifyPresenter.DeviceVerifyView> {
    public interface DeviceVerifyView {
        void onApplySmsCodeError(String code, String error);
        void onApplySmsCodeSuccess(String billRef);
        void onVerifySmsCodeError(String code, String error);
        void onVerifySmsCodeSuccess();
    }

    public void requestDeviceChange() {
        SendSmsHelper helper = new SendSmsHelper();
        helper.setCallback(new ApplySmsCallback());
        // No parameters are sent.
        helper.sendPost("https://rpv2.service.example/api/hongbao/payment/change-device-request", null);
    }

    /**
     * Both values are put into the map exactly as given, null included; nothing is checked before
     * the post.
     */
    public void verifyDevice(String smsCode, String billRef) {
        VerifySmsHelper helper = new VerifySmsHelper();
        helper.setCallback(new VerifySmsCallback());
        Map<String, String> params = new HashMap();
        params.put("Captcha", smsCode);
        params.put("BillRef", billRef);
        helper.sendPost("https://rpv2.service.example/api/hongbao/payment/change-device-verify", params);
    }

    public class VerifySmsCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onVerifySmsCodeError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            handleVerifySms((String) object);
        }

        /**
         * The result string is ignored, since onVerifySmsCodeSuccess takes no argument.
         */
        public void handleVerifySms(String result) {
            if (!isDetached()) {
                view.onVerifySmsCodeSuccess();
            }
        }
    }

    public class ApplySmsCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onApplySmsCodeError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // Unchecked cast: the success value must be a HashMap of strings, or a
            // ClassCastException follows.
            handleApplySms((HashMap<String, String>) object);
        }

        public void handleApplySms(HashMap<String, String> map) {
            if (!isDetached()) {
                // If the map has no "billRef" key, the view receives null as the bill reference.
                String billRef = map.get("billRef");
                view.onApplySmsCodeSuccess(billRef);
            }
        }
    }
}
