/*
 * Sends a form POST and turns whatever comes back into a ResponseData for one callback. asyncPost
 * builds the form from the parameter map and passes it to HttpUtil.sendOkHttpPostRequest with an
 * OkHttp callback. Both the failure path and the response path end in deliver, which picks the
 * thread the caller's callback runs on.
 */
package com.renlavex.handler;

import android.content.Context;
import android.os.Handler;

import com.bratetor.yuanxin.util.HttpUtil;
import com.renlavex.modle.ResponseData;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

/** Form POSTs over the app's shared client (HttpUtil); the answer's text, or null on failure, goes to the callback. */
public class RemoteDataHandler {

    public interface Callback {
        void dataLoaded(ResponseData data);
    }

    /** With onMainThread the callback runs on the context's main thread, else on the network thread. */
    public static void asyncPost(String url, Map<String, String> params, Context context, final boolean onMainThread,
                                 final Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Entries with a null value are left out of the form rather than passed to the
            // builder.
            if (param.getValue() != null) {
                body.add(param.getKey(), param.getValue());
            }
        }
        final Handler main = new Handler(context.getMainLooper());
        HttpUtil.sendOkHttpPostRequest(url, body.build(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read even for an error status and then dropped, so a 404 answer
                // reaches the caller as null text, the same as a network failure.
                String json = response.body().string();
                deliver(response.isSuccessful() ? json : null);
            }

            // The caller always gets a ResponseData object, never null itself; only its getJson
            // may be null.
            private void deliver(String json) {
                final ResponseData data = new ResponseData(json);
                // Without the main-thread option the callback runs on the thread OkHttp calls back
                // on, so it must not touch views.
                if (!onMainThread) {
                    callback.dataLoaded(data);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.dataLoaded(data);
                    }
                });
            }
        });
    }
}
