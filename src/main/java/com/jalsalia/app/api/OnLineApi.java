/*
 * Retrofit declarations for notice-list requests; each method returns an unexecuted Call that the
 * caller runs, with the body converted to OnLineBean.
 */
package com.jalsalia.app.api;

import com.jalsalia.bean.OnLineBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OnLineApi {

    @GET("noticeList.json")
    Call<OnLineBean> getOnLineList();

    @GET("noticeList.json")
    Call<OnLineBean> getOnLine1(@Query("noticeId") String id,
                                @Query("uid") String uid);

    @GET("noticeList.json/{noticeId}")
    Call<OnLineBean> getOnLine(@Path("noticeId") int id);

    /**
     * Sends uid in a form-encoded POST body; Retrofit rejects Field parameters unless the method
     * carries FormUrlEncoded.
     */
    @FormUrlEncoded
    @POST("noticeList.json")
    Call<OnLineBean> getOnLineList1(@Field("uid") String uid);


}
