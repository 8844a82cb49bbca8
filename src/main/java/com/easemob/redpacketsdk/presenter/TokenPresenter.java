/*
 * Requests a token from one of two endpoints, chosen by tokenData.authMethod. The request
 * parameters come from RequestParams.getTokenParams. The token string or the error goes to
 * TokenListener through TokenCallback, which drops the result when isDetached() is true.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketsdk.helper.TokenHelper;
import com.easemob.redpacketsdk.utils.RequestParams;

public class TokenPresenter extends BasePresenter<TokenPresenter.TokenListener> {

    public void requestToken(final TokenData tokenData) {
        TokenHelper helper = new TokenHelper();
        helper.setCallback(new TokenCallback());
        String baseUrl = null;
        // Only the exact, case-sensitive strings AUTH_METHOD_EASEMOB and AUTH_METHOD_YTX choose an
        // endpoint. authMethod must be non-null, because equals is called on it.
        if (tokenData.authMethod.equals("AUTH_METHOD_EASEMOB")) {
            baseUrl = "https://rpv2.redpacket.example/token/easemob";
        } else if (tokenData.authMethod.equals("AUTH_METHOD_YTX")) {
            baseUrl = "https://rpv2.redpacket.example/token/ronglian";
        }
        // The parameters are built from the same tokenData that chose the endpoint.
        helper.sendPost(baseUrl, RequestParams
                .getInstance().getTokenParams(tokenData));
    }

    public class TokenCallback implements
            RPValueCallback<String> {
        @Override
        public void onSuccess(String response) {
            if (isDetached())
                return;
            mView.onRPTokenSuccess(response);
        }

        @Override
        public void onError(String code, String msg) {
            if (isDetached())
                return;
            mView.onRPTokenError(code, msg);
        }
    }

    public interface TokenListener {
        void onRPTokenSuccess(String token);

        void onRPTokenError(String code, String msg);
    }
}
