/*
 * Presents ad red packets through an owned RedPacketPresenter, which calls back into this class as
 * its RedPacketView. Each callback is reshaped if needed and passed to the attached
 * ADPacketContract view. The class holds no state besides the model, and detach releases the model
 * after the base detach.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.text.TextUtils;

import com.easemob.redpacketsdk.presenter.RedPacketPresenter;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.ADPacketContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

import java.util.Map;

public class ADPacketPresenter extends BasePresenter<ADPacketContract.View> implements RedPacketPresenter.RedPacketView,
        ADPacketContract.Presenter<ADPacketContract.View> {

    private RedPacketPresenter mADPacketModel;

    /**
     * Registers this presenter as the model's view, so detail and receive results arrive at the
     * success and error methods below.
     */
    public ADPacketPresenter() {
        mADPacketModel = new RedPacketPresenter();
        mADPacketModel.attachView(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mADPacketModel.release();
    }

    @Override
    public void getADPacketDetail(String packetId) {
        mADPacketModel.loadRedPacketDetail(packetId);
    }

    @Override
    public void onDetailError(String code, String msg) {
        mView.onDetailError(code, msg);
    }

    @Override
    public void onDetailSuccess(RedPacketInfo packetInfo) {
        // TextUtils.isEmpty is true for null or a zero-length string, so the view always gets a
        // non-empty logoURL; a missing value becomes the literal "none".
        if (TextUtils.isEmpty(packetInfo.logoURL)) {
            packetInfo.logoURL = "none";
        }
        mView.showADPacketDetail(packetInfo);
    }

    @Override
    public void onReceiveError(String code, String msg) {
        mView.onReceiveError(code, msg);
    }

    @Override
    public void onReceiveSuccess(Map<String, String> map) {
        // A key missing from the map gives null, and that null is passed on to the view unchanged.
        String packetId = map.get("ID");
        String money = map.get("MyAmount");
        String url = map.get("LandingPage");
        mView.onReceivePacketSuccess(packetId, money, url);
    }

    @Override
    public void receiveADPacket(RedPacketInfo packetInfo) {
        mADPacketModel.receiveRedPacket(packetInfo);
    }

    @Override
    public void sendADStatistics(String event, String packetId) {
        mADPacketModel.reportLog(event, packetId);
    }

}
