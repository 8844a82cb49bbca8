/*
 * Keeps the packet being opened so that the answer can be shown with its greeting. When the shares
 * are gone, the packet's type picks which screen the view shows.
 */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.UnfoldPacketContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;
import com.easemob.redpacketsdk.presenter.UnfoldPresenter;

import java.util.Map;

/**
 * Opens a received packet through an owned UnfoldPresenter: the amount taken, or that the packet is taken out.
 */
public class UnfoldPacketPresenter extends BasePresenter<UnfoldPacketContract.View> implements UnfoldPresenter.UnfoldListener,
        UnfoldPacketContract.Presenter<UnfoldPacketContract.View> {

    /** The service's code for a packet whose shares are all taken. */
    private static final String PACKET_OUT = "4003";

    private UnfoldPresenter mUnfoldModel;
    /**
     * Set before each request and read by both callbacks, so unfoldRedPacket must come before any
     * answer.
     */
    private RedPacketInfo mPacketInfo;

    public UnfoldPacketPresenter() {
        mUnfoldModel = new UnfoldPresenter();
        mUnfoldModel.attachView(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mUnfoldModel.detach(retainInstance);
    }

    @Override
    public void unfoldRedPacket(RedPacketInfo packetInfo) {
        mPacketInfo = packetInfo;
        mUnfoldModel.unfoldPacket(packetInfo);
    }

    @Override
    public void onUnfoldSuccess(Map<String, String> response) {
        // The amount is taken from the response's "MyAmount" entry; a missing key gives null.
        mView.showRedPacketDetail(mPacketInfo.redPacketGreeting, response.get("MyAmount"));
    }

    @Override
    public void onUnfoldError(String code, String message) {
        // Any code other than 4003 goes to the view unchanged. For 4003, type "avg" shows the
        // average screen, and any other type, including null, shows the random one.
        if (!PACKET_OUT.equals(code)) {
            mView.onUnfoldPacketError(code, message);
        } else if ("avg".equals(mPacketInfo.redPacketType)) {
            mView.showAveragePacketOut();
        } else {
            mView.showRandomPacketOut();
        }
    }
}
