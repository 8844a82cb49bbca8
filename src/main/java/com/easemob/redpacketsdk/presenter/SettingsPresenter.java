/*
 * Fetches the settings with one GET. SettingsCallback receives the response as a String array and
 * passes it to SettingsListener, unless the presenter's isDetached() is true.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.helper.SettingHelper;

/**
 * 设置相关(请求配置)
 */
public class SettingsPresenter extends BasePresenter<SettingsPresenter.SettingsListener> {

    /**
     * A new helper and callback are made for each call, and the callback is attached before the
     * request is sent.
     */
    public void requestSettings() {
        SettingHelper helper = new SettingHelper();
        helper.setCallback(new SettingsCallback());
        helper.sendGet("https://rpv2.redpacket.example/api/hongbao/settings");
    }

    public class SettingsCallback implements
            RPValueCallback<String[]> {

        @Override
        public void onSuccess(String[] response) {
            if (isDetached())
                return;
            mView.onSettingSuccess(response);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached())
                return;
            mView.onSettingError(code, message);
        }
    }

    public interface SettingsListener {
        void onSettingSuccess
                (String[] response);

        void onSettingError(String code, String message);
    }
}
