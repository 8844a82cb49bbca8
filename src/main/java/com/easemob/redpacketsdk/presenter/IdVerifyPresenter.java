/*
 * Sends identity-card photos for verification and fetches the stored real-name information,
 * passing each server result to the attached IdVerifyListener. Each public method builds a fresh
 * helper, registers a private inner callback on it and fires one request, so separate calls share
 * no helper state. The callbacks are inner classes and read the enclosing presenter's isDetached()
 * and mView; a result that arrives while isDetached() is true is dropped rather than passed to the
 * view.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.helper.ReviewInfoHelper;
import com.easemob.redpacketsdk.helper.ReviewHelper;
import com.easemob.redpacketsdk.utils.Base64;
import com.easemob.redpacketsdk.utils.GZipUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证相关(身份证信息，身份证验证)
 */
public class IdVerifyPresenter extends BasePresenter<IdVerifyPresenter.IdVerifyListener> {

    public void verifyIdPhotos(String idFront, String idBack) {
        // The callback is attached before sendPost, so the response is routed to VerifyIdCallback,
        // which reports to onVerifyIDSuccess or onVerifyIDError.
        ReviewHelper helper = new ReviewHelper();
        helper.setCallback(new VerifyIdCallback());
        Map<String, String> params = new HashMap<>();
        // Each photo string is GZip-compressed and then Base64-encoded, front as pic_1 and back as
        // pic_2.
        params.put("pic_1", Base64.encode(GZipUtil.compress(idFront)));
        params.put("pic_2", Base64.encode(GZipUtil.compress(idBack)));
        helper.sendPost("https://rpv2.redpacket.example/api/hongbao/id-photo", params);
    }

    private class VerifyIdCallback implements
            RPValueCallback<String> {
        @Override
        public void onSuccess(String response) {
            if (isDetached())
                return;
            mView.onVerifyIDSuccess(
                    response);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached())
                return;
            mView.onVerifyIDError(code, message);
        }
    }

    public void requestIdCardInfo() {
        // Takes no parameters; the GET response arrives typed as BankInfo and goes to
        // onIDCardInfoSuccess through IdCardInfoCallback.
        ReviewInfoHelper helper = new ReviewInfoHelper();
        helper.setCallback(new IdCardInfoCallback());
        helper.sendGet("https://rpv2.redpacket.example/api/hongbao/realname/info");
    }

    private class IdCardInfoCallback implements
            RPValueCallback<BankInfo> {

        @Override
        public void onSuccess(BankInfo response) {
            if (isDetached())
                return;
            mView.onIDCardInfoSuccess(response);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached())
                return;
            mView.onIDCardInfoError(code, message);
        }
    }

    public interface IdVerifyListener {
        void onVerifyIDSuccess(String response);

        void onVerifyIDError(String code, String message);

        void onIDCardInfoSuccess(BankInfo response);

        void onIDCardInfoError(String code, String message);
    }
}
