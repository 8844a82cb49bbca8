/*
 * Requests a signed token by posting the parameters RequestParams derives from a TokenData. The
 * token string, or an error code and message, goes back to the view. The view is called only while
 * isDetached() returns false, and each sign request uses its own helper and callback.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.mvp.BasePresenter2;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketsdk.helper.AuthTokenHelper;
import com.easemob.redpacketsdk.utils.RequestParams;

public class TokenPresenter2 extends BasePresenter2<TokenPresenter2.TokenView> {
    public interface TokenView {
        void onAuthTokenError(String code, String error);
        void onAuthTokenSuccess(String token);
    }

    public void signToken(TokenData nextTokenData) {
        AuthTokenHelper authTokenHelper = new AuthTokenHelper();
        authTokenHelper.setCallback(new SignTokenCallback());
        // The request body is whatever map getTokenParams builds from nextTokenData; this
        // presenter adds no fields of its own.
        authTokenHelper.sendPost("https://rpv2.service.example/token/sign", RequestParams.getInstance().getTokenParams(nextTokenData));
    }

    public class SignTokenCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onAuthTokenError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            handleSign((String) object);
        }

        public void handleSign(String token) {
            if (!isDetached()) {
                view.onAuthTokenSuccess(token);
            }
        }
    }
}
