/*
 * Checks a red packet's status by passing its id to an owned RedPacketStatusPresenter, which calls
 * back here as its RedPacketStatusView. The result or error goes unchanged to the attached view.
 * Detach runs the base detach and then releases the model.
 */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.presenter.RedPacketStatusPresenter;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.CheckPacketStatusContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

public class CheckRedPacketPresenter extends BasePresenter<CheckPacketStatusContract.View> implements RedPacketStatusPresenter.RedPacketStatusView,
        CheckPacketStatusContract.Presenter<CheckPacketStatusContract.View> {

    private RedPacketStatusPresenter mStatusModel;

    public CheckRedPacketPresenter() {
        mStatusModel = new RedPacketStatusPresenter();
        // Without this attach call, the status callbacks below would not reach this presenter.
        mStatusModel.attachView(this);
    }

    @Override
    public void checkRedPacketStatus(String packetId) {
        mStatusModel.checkStatus(packetId);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mStatusModel.release();
    }

    @Override
    public void onCheckStatusError(String code, String msg) {
        mView.onCheckStatusError(code, msg);
    }

    @Override
    public void onCheckStatusSuccess(RedPacketInfo packetInfo) {
        mView.onCheckStatusSuccess(packetInfo);
    }

}
