/*
 * Links a presenter that opens a packet from its RedPacketInfo with a view. The view shows a
 * random packet gone, an average packet gone, or the greeting and amount, or it receives an error.
 */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface UnfoldPacketContract {
    interface Presenter<V> extends IBasePresenter<V> {

        void unfoldRedPacket(RedPacketInfo data);
    }

    interface View {

        void showRandomPacketOut();

        void showAveragePacketOut();

        /**
         * The greeting and the amount taken arrive as strings.
         */
        void showRedPacketDetail(String greeting, String amount);

        void onUnfoldPacketError(String event, String errMsg);
    }
}
