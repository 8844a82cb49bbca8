/*
 * Links a presenter that loads recharge data for a given amount with a view. The view shows a
 * recharge dialog or an add-card dialog, both of which take the packet info and PayInfo. It can
 * also show a pay tip with an int type, or report an error.
 */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface RechargeContract {
    interface Presenter<V> extends IBasePresenter<V> {

        /**
         * Takes the amount to recharge as a string.
         */
        void getRechargeInfo(String amount);
    }

    interface View {

        void showRechargeDialog(RedPacketInfo info, PayInfo payInfo);

        void showAddCardDialog(RedPacketInfo info, PayInfo payInfo);

        void onRechargeCardError(String event, String errMsg);

        void showPayTipDialog(int type, PayInfo payInfo);
    }
}
