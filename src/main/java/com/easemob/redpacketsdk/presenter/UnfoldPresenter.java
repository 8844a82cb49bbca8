/*
 * Opens (receives) a red packet by posting its id and the receiver's display details.
 * UnfoldCallback passes the server's key-value response map to UnfoldListener, or reports the
 * error code and message. Either result is dropped when the presenter's isDetached() is true.
 */
package com.easemob.redpacketsdk.presenter;

import android.text.TextUtils;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.helper.ReceivePacketHelper;
import com.easemob.redpacketsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class UnfoldPresenter extends BasePresenter<UnfoldPresenter.UnfoldListener> {

    public void unfoldPacket(RedPacketInfo redPacketInfo) {
        Logger.log("unfoldPacketParams",
                redPacketInfo.toString());
        // Logs the whole RedPacketInfo via toString() before sending.
        ReceivePacketHelper helper = new ReceivePacketHelper();
        helper.setCallback(new UnfoldCallback());
        Map<String, String> params = new HashMap<>();
        params.put("ID", redPacketInfo.redPacketId);

        // The nickname is sent exactly as given, even null or empty, while an empty avatar is
        // replaced with "none". For example, an empty toAvatarUrl with nickname "Ann" sends
        // Nickname=Ann and Avatar=none.
        params.put("Nickname", redPacketInfo.toNickName);
        params.put("Avatar",
                TextUtils.isEmpty(redPacketInfo.toAvatarUrl) ?
                        "none" : redPacketInfo.toAvatarUrl);
        helper.sendPost("https://rpv2.redpacket.example/api/hongbao/receive", params);
    }

    public class UnfoldCallback implements
            RPValueCallback<Map<String, String>> {

        /**
         * The response map is passed on unchanged; this presenter reads no keys from it.
         */
        @Override
        public void onSuccess(Map<String, String> response) {
            if (isDetached())
                return;
            mView.onUnfoldSuccess(response);
        }

        @Override
        public void onError(String code, String msg) {
            if (isDetached())
                return;
            mView.onUnfoldError(code, msg);
        }
    }

    public interface UnfoldListener {
        void onUnfoldSuccess(Map<String, String> response);

        void onUnfoldError(String code, String message);
    }

}
