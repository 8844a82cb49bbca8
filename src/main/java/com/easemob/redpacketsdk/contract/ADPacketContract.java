/*
 * Pairs a presenter that receives, tracks and details an ad packet with a view that gets each
 * outcome. receiveADPacket pairs with onReceivePacketSuccess, which carries the id, amount and
 * landing page, or with onReceiveError. getADPacketDetail pairs with showADPacketDetail or
 * onDetailError.
 */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface ADPacketContract {
    interface Presenter<V> extends IBasePresenter<V> {

        void receiveADPacket(RedPacketInfo redPacketInfo);

        void sendADStatistics(String event, String packetId);

        void getADPacketDetail(String packetId);
    }

    interface View {

        void onReceivePacketSuccess(String packetId, String amount, String landingPage);

        void onReceiveError(String event, String errMsg);

        void showADPacketDetail(RedPacketInfo info);

        void onDetailError(String event, String errMsg);
    }
}
