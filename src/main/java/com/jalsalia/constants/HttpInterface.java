package com.jalsalia.constants;

import com.jalsalia.bean.GgMessageBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The app's service requests, on the base URL of util/RetrofitHttp. */
public interface HttpInterface {

    /** The latest announcement for the user. */
    @FormUrlEncoded
    @POST("notice/latestNotice.json")
    Call<GgMessageBean> onGetGgMessage(@Field("uid") String uid);
}
