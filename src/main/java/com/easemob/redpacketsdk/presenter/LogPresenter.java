/*
 * Uploads a log string as a JSON POST. The helper's error or string reply goes to a LogView, and
 * the view is skipped when isDetached() returns true. Each upload makes its own helper and
 * callback, so two uploads do not share any callback state.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.mvp.BasePresenter2;
import com.easemob.redpacketsdk.helper.UploadLogHelper;

public class LogPresenter extends BasePresenter2<LogPresenter.LogView> {
    public interface LogView {
        void onLogError(String code, String error);
        void onLogSuccess(String result);
    }

    public void uploadLog(String log) {
        UploadLogHelper uploadLogHelper = new UploadLogHelper();
        uploadLogHelper.setCallback(new LogCallback());
        // The log text is handed over as the body as-is; no map of fields is built for this
        // request.
        uploadLogHelper.sendJsonPost("https://rpv2.service.example/log", log);
    }

    public class LogCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onLogError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            handleLog((String) object);
        }

        public void handleLog(String logStr) {
            if (!isDetached()) {
                view.onLogSuccess(logStr);
            }
        }
    }
}
