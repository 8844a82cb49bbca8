/*
 * Links a presenter for password payment, SMS checks and sending packets or transfers with a view
 * that receives each result. Apply-pay and verify-pay errors pass the event as a string, while
 * packet and transfer send errors pass it as an int. showPayPwdErrorDialog passes an int status
 * with its message.
 */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface PwdPayContract {
    interface Presenter<V> extends IBasePresenter<V> {
        void applyPay(BankInfo data, String amount);

        void sendSms();

        void verifyPay(PayInfo data, String amount);

        void sendRedPacket(RedPacketInfo data);

        void sendTransferPacket(RedPacketInfo data);

        void checkRedPacketStatus(String packetId);

        void updateSetting();
    }

    interface View {

        void applyPaySuccess(BankInfo data);

        void applyPayError(String event, String errMsg);

        /**
         * Receives the bill of the SMS check and the phone number's end.
         */
        void showDeviceSmsDialog(String billRef, String phoneNo);

        /**
         * Verifying a payment successfully returns a verify token as a string.
         */
        void verifyPaySuccess(String verifyToken);

        void verifyPayError(String event, String errMsg);

        /**
         * Gets the pay tip's status as an int with the message.
         */
        void showPayPwdErrorDialog(int status, String errMsg);

        /**
         * A packet that was sent returns its packet id. A transfer, in sendTransferToChat below,
         * returns a date-time string instead.
         */
        void sendPacketToChat(String packetId);

        void sendPacketError(int event, String errMsg);

        void sendTransferToChat(String dateTime);

        void sendTransferError(int event, String errMsg);
    }
}
