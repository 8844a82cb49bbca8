package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

/**
 * Asks the service what a packet is (its type, greeting, group and receiver) before it is opened.
 */
public interface CheckPacketStatusContract {
    interface Presenter<V> extends IBasePresenter<V> {

        void checkRedPacketStatus(String packetId);
    }

    interface View {

        void onCheckStatusError(String code, String errMsg);

        void onCheckStatusSuccess(RedPacketInfo packetInfo);
    }
}
