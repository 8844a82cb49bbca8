package com.easemob.redpacketui.callback;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

/**
 * What a pay dialog tells the screen that opened it (its target fragment).
 */
public interface PayDialogCallback {

    /** The user wants to pay another way: show the choice of pay types. */
    void onChangePayType(RedPacketInfo redPacketInfo, PayInfo payInfo);

    /** Paid (by card, redPacketInfo.tradeNo set): the packet can be sent. */
    void onPaySuccess(RedPacketInfo redPacketInfo);

    void onRechargeSuccess();

    /** A pay answer that needs a tip (PayTipsDialog's status). */
    void onPayResult(int resultCode, PayInfo payInfo);

    void onVerifyCancelled();
}
