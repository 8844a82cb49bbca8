/*
 * Fetches the Gg data for a uid over Retrofit and turns the asynchronous result into one
 * MyCallBack call: success with the parsed bean, or failure.
 */
package com.jalsalia.model;

import com.jalsalia.bean.GgMessageBean;
import com.jalsalia.constants.HttpInterface;
import com.jalsalia.contract.GgContract;
import com.jalsalia.util.MyCallBack;
import com.jalsalia.util.RetrofitHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GgModelImp implements GgContract.Model {
    @Override
    public void onLoadGgContactComplete(String uid, final MyCallBack<GgMessageBean> callBack) {
        HttpInterface http = RetrofitHttp.getSimpleRetrofit();
        // enqueue returns at once and the callback runs later, so no result is ready when this
        // method returns.
        http.onGetGgMessage(uid).enqueue(new Callback<GgMessageBean>() {
            @Override
            public void onResponse(Call<GgMessageBean> call, Response<GgMessageBean> response) {
                GgMessageBean bean = response.body();
                // An HTTP error status has no body: it is a failure.
                if (bean != null) {
                    callBack.onMySuccess(bean);
                } else {
                    callBack.onMyFail();
                }
            }

            @Override
            public void onFailure(Call<GgMessageBean> call, Throwable t) {
                // Network errors and response conversion errors end up here, and they are reported
                // the same way as an empty body.
                callBack.onMyFail();
            }
        });

    }
}
