/*
 * Builds one shared Retrofit service for HttpInterface, parsing JSON with Gson and delivering
 * callbacks on the Android main thread. Both getters fill the same static field, so whichever runs
 * first creates the service and every later call returns that instance.
 */
package com.jalsalia.util;

import android.os.Handler;
import android.os.Looper;

import com.bratetor.yuanxin.util.HttpUtil;
import com.jalsalia.constants.HttpInterface;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHttp {
    private static HttpInterface singleton;
    /** Hands Retrofit's answers to the main thread, where the screens take them. */
    public static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * Once singleton is set, the client argument is not looked at and the existing service comes
     * back.
     */
    public static HttpInterface getRetrofit(OkHttpClient client) {
        if (singleton == null) {
            synchronized (RetrofitHttp.class) {
                singleton = createRetrofit(client).create(HttpInterface.class);
            }
        }
        return singleton;
    }

    public static HttpInterface getSimpleRetrofit() {
        if (singleton == null) {
            synchronized (RetrofitHttp.class) {
                singleton = createRetrofit(new OkHttpClient.Builder().build()).create(HttpInterface.class);
            }
        }
        return singleton;
    }

    /**
     * Sending callbacks through MAIN_THREAD lets response handlers update views directly.
     */
    private static Retrofit createRetrofit(OkHttpClient client) {
        return new Retrofit.Builder().baseUrl("https://service.example/app/").addConverterFactory(GsonConverterFactory.create()).client(HttpUtil.getClient())
                .callbackExecutor(MAIN_THREAD).build();
    }
}
