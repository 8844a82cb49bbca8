package com.bratetor.yuanxin.util;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The app's one shared OkHttp client; its interceptor applies the setting app.server. */
public class HttpUtil {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    return chain.proceed(request.newBuilder().url(toServer(request.url().toString())).build());
                }
            })
            .build();

    public static OkHttpClient getClient() {
        return client;
    }

    public static void sendOkHttpPostRequest(String url, RequestBody body, Callback callback) {
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    /**
     * When the system property app.server is set (e.g. http://127.0.0.1:8080), a URL of any host is sent to that
     * address instead, keeping its path and query; otherwise the URL stays as it is.
     */
    public static String toServer(String url) {
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port())
                .build().toString();
    }
}
