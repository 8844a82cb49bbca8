/*
 * Requests the signed-in user's info with the session token and answers through OnResult on the
 * main thread. Success needs a parsed bean with status 1 and non-null data. A network error, a
 * server refusal or an unparseable body goes to failed with a message instead. Each call sends its
 * own request, and the main-thread handler is the only state shared between calls.
 */
package com.jalsalia.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bratetor.yuanxin.util.HttpUtil;
import com.google.gson.Gson;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.bean.UserInfoBean;
import com.renlavex.interfaces.OnResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/** Loads the signed-in user's info (nick, balance, whether a pay password is set); answers on the main thread. */
public class UserInfoPresenter {

    /**
     * Bound to the main looper, so results reach the caller on the UI thread whatever thread the
     * request answers on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void getUserInfo(Context context, final OnResult<UserInfoBean.DataBean> onResult) {
        FormBody body = new FormBody.Builder()
                .add("token", LoginHelper.getInstance().getToken(context))
                .build();
        HttpUtil.sendOkHttpPostRequest("https://service.example/app/mbuser/auth/userInfo.json", body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed("网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final UserInfoBean bean = new Gson().fromJson(response.body().string(), UserInfoBean.class);
                    if (bean != null && bean.getStatus() == 1 && bean.getData() != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onResult.onSuccess(bean.getData());
                            }
                        });
                    } else {
                        // A refusal passes on the server's message, which may be null. A body that
                        // Gson parses to null, such as an empty one, gets the generic text.
                        failed(bean != null ? bean.getMessage() : "获取用户信息失败");
                    }
                } catch (RuntimeException e) {
                    // Catches Gson's parse failures so the caller still hears back.
                    failed("获取用户信息失败");
                }
            }

            // Declared inside the anonymous Callback, so both onFailure and onResponse can use it
            // and it captures onResult.
            private void failed(final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult.onFailed(message);
                    }
                });
            }
        });
    }
}
