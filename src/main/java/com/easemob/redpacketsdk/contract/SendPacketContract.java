/*
 * Links a presenter that gets pay or transfer info, sends an SMS, sends packets or transfers,
 * checks a packet's status and sends statistics with a view. The view chooses among no-password,
 * password and add-card pay dialogs, each with the packet and PayInfo. It also shows the device
 * SMS dialog with a bill reference and phone number, and reports send results. Send errors pass an
 * int event, and pay info errors pass a string event.
 */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface SendPacketContract {
    interface Presenter<V> extends IBasePresenter<V> {
        void getPayInfo(RedPacketInfo data);

        void sendSms();

        void sendRedPacket(RedPacketInfo data);

        void checkRedPacketStatus(String packetId);

        void sendTransferPacket(RedPacketInfo data);

        void getTransferInfo(RedPacketInfo data);

        void sendStatistics();
    }

    interface View {

        void showPayInfoError(String event, String errMsg);

        void showNoPwdDialog(RedPacketInfo sendPacketInfo, PayInfo payInfo);

        void showPwdDialog(RedPacketInfo sendPacketInfo, PayInfo payInfo);

        /**
         * Unlike the other two pay dialogs, the add-card dialog also takes an int type.
         */
        void showAddCardPayDialog(RedPacketInfo sendPacketInfo, PayInfo payInfo, int type);

        void showDeviceSmsDialog(String billRef, String phoneNo);

        void showPayPwdErrorDialog(int status, String message);

        void sendPacketToChat(String packetId);

        void sendPacketError(int event, String errMsg);

        void sendTransferToChat(String dateTime);

        void sendTransferError(int event, String errMsg);

        void showPayTipDialog(int type, PayInfo payInfo);
    }
}
