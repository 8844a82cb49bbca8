package com.jalsalia.constants;

import com.jalsalia.bean.DecryptTwoCode;
import com.jalsalia.bean.ErJiaMi;
import com.jalsalia.bean.GgMessageBean;
import com.jalsalia.bean.XNMoneyBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The app's service requests, on the base URL of util/RetrofitHttp. */
public interface HttpInterface {

    /** The latest announcement for the user. */
    @FormUrlEncoded
    @POST("notice/latestNotice.json")
    Call<GgMessageBean> onGetGgMessage(@Field("uid") String uid);

    /** The signed-in user's receive code (drawn as a QR image). */
    @FormUrlEncoded
    @POST("erweima/auth/getReceiveErWeiMa.json")
    Call<ErJiaMi> getReceiveErWeiMa(@Field("token") String token);

    /** The payee of a scanned receive code. */
    @FormUrlEncoded
    @POST("erweima/auth/decryptTwoCode.json")
    Call<DecryptTwoCode> decryptTwoCode(@Field("token") String token, @Field("erCode") String erCode);

    /** Pays a payee: token, decryptGetMoneyUserId, price, paypassword. */
    @FormUrlEncoded
    @POST("erweima/auth/erWeiMaPay.json")
    Call<XNMoneyBean> erWeiMaPay(@FieldMap Map<String, String> params);
}
