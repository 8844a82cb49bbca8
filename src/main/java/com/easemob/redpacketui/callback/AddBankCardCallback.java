package com.easemob.redpacketui.callback;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

/**
 * Told when a card was added while paying; payInfo now pays by that card.
 */
public interface AddBankCardCallback {

    void onBankCardAdded(RedPacketInfo redPacketInfo, PayInfo payInfo);
}
