/*
 * Queries one red packet's status with a GET URL that RequestParams builds from its id. The
 * resulting RedPacketInfo, or an error, is passed to the view. Each check creates its own helper
 * and callback, and results are dropped when isDetached() returns true.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.mvp.BasePresenter2;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.helper.CheckStatusHelper;
import com.easemob.redpacketsdk.utils.RequestParams;

public class RedPacketStatusPresenter extends BasePresenter2<RedPacketStatusPresenter.RedPacketStatusView> {
    public interface RedPacketStatusView {
        void onCheckStatusError(String code, String error);
        void onCheckStatusSuccess(RedPacketInfo redPacketInfo);
    }

    public void checkStatus(String redPacketId) {
        CheckStatusHelper checkStatusHelper = new CheckStatusHelper();
        checkStatusHelper.setCallback(new StatusCallback());
        checkStatusHelper.sendGet(RequestParams.getInstance().getCheckStatusUrl(redPacketId));
    }

    /**
     * Private inner class, so only this presenter creates it; its success value must be a
     * RedPacketInfo or the cast throws ClassCastException.
     */
    private class StatusCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onCheckStatusError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            handleStatus((RedPacketInfo) object);
        }

        public void handleStatus(RedPacketInfo packet) {
            if (!isDetached()) {
                view.onCheckStatusSuccess(packet);
            }
        }
    }
}
