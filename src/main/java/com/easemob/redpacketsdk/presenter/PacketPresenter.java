/*
 * Builds and sends the payment requests behind red packets and transfers: sending a packet,
 * checking its status, transferring, reading the balance, generating packet and transfer ids,
 * requesting a device change and logging a page view. Every request method makes a new helper and
 * registers a matching inner callback. Results go to one method pair on PacketListener per request
 * kind. Each callback first checks the enclosing presenter's isDetached() and returns without
 * touching mView when it is true. reportPageView is the one request with no callback, so its
 * outcome never reaches the listener. Empty sender and recipient names and avatars are replaced
 * through valueOrDefault before sending.
 */
package com.easemob.redpacketsdk.presenter;

import android.text.TextUtils;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.helper.CheckStatusHelper;
import com.easemob.redpacketsdk.helper.SendSmsHelper;
import com.easemob.redpacketsdk.helper.PacketIdHelper;
import com.easemob.redpacketsdk.helper.StatisticsHelper;
import com.easemob.redpacketsdk.helper.SendPacketHelper;
import com.easemob.redpacketsdk.helper.TransferIdHelper;
import com.easemob.redpacketsdk.helper.TransferPacketHelper;
import com.easemob.redpacketsdk.helper.PayInfoHelper;
import com.easemob.redpacketsdk.utils.Logger;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包相关(发送,查询,生成id,获取红包状态)
 */
public class PacketPresenter extends BasePresenter<PacketPresenter.PacketListener> {

    /**
     * 发送红包
     */
    public void sendPacket(final RedPacketInfo redPacketInfo) {
        // Logs the whole RedPacketInfo.toString() before the request is built.
        Logger.log("SendPacketParams",
                redPacketInfo.toString());
        SendPacketHelper helper = new SendPacketHelper();
        helper.setCallback(new SendPacketCallback());
        // Fields shared by single and group packets come first; the chat type then decides which
        // recipient keys are added.
        Map<String, String> params = new HashMap<>();
        params.put("ID", redPacketInfo.redPacketId);
        params.put("Amount",
                redPacketInfo.redPacketAmount);
        params.put("Message",
                redPacketInfo.redPacketGreeting);
        params.put("PayPwd", redPacketInfo.payPwd);
        params.put("Nickname",
                valueOrDefault(redPacketInfo.fromNickName, true));
        params.put("Avatar",
                valueOrDefault(redPacketInfo.fromAvatarUrl, false));
        params.put("BillRef", redPacketInfo.tradeNo);

        // 单聊
        if (redPacketInfo.chatType == 1) {
            params.put("Recipient",
                    redPacketInfo.toUserId);
            params.put("RecipientNickname",
                    valueOrDefault(redPacketInfo.toNickName,
                            true));
            params.put("RecipientAvatar",
                    valueOrDefault(redPacketInfo.toAvatarUrl, false));
            // In single chat, Type is sent only when the type is exactly "const"; other types
            // leave the key out. redPacketType must be non-null here, because equals is called on
            // it.
            if (redPacketInfo.redPacketType.equals("const")) {
                params.put("Type",
                        redPacketInfo.redPacketType);
            }
        } else {
            params.put("GroupId",
                    redPacketInfo.toGroupId);
            // The int count becomes a string by concatenation, so totalCount 5 is sent as "5".
            params.put("Count", "" +
                    redPacketInfo.totalCount);
            params.put("Type",
                    redPacketInfo.redPacketType);
            // A group packet of type "member" also names a single recipient, using the same three
            // keys as single chat.
            if (redPacketInfo.redPacketType.equals
                    ("member")) {
                params.put("Recipient",
                        redPacketInfo.toUserId);
                params.put("RecipientNickname",
                        valueOrDefault(redPacketInfo.toNickName,
                                true));
                params.put("RecipientAvatar",
                        valueOrDefault(redPacketInfo.toAvatarUrl, false));
            }
        }
        helper.sendPost("https://rpv2.redpacket.example/api/hongbao/send", params);
    }

    /**
     * when {@param forNickname} is true, a null or empty value will be mapped to "[unknown]"
     * otherwise it will be mapped to "none".
     *
     * @param value       the value who may be null
     * @param forNickname whether map a null or empty value to "[unknown]" instead of "none"
     * @return a not null string
     */
    private String valueOrDefault(String value, boolean forNickname) {
        // TextUtils.isEmpty is true only for null or zero length, so a whitespace-only value such
        // as " " is returned unchanged rather than replaced. For example, a null nickname gives
        // "[unknown]", an empty avatar gives "none", and "Tom" gives "Tom".
        if (forNickname) {
            if (TextUtils.isEmpty(value)) return "[unknown]";
        } else {
            if (TextUtils.isEmpty(value)) return "none";
        }
        return value;
    }

    public class SendPacketCallback implements
            RPValueCallback<String> {

        @Override
        public void onSuccess(String response) {
            if (isDetached())
                return;
            mView.onSendPacketSuccess(response);
        }

        @Override
        public void onError(String code, String msg) {
            if (isDetached())
                return;
            mView.onSendPacketError(code, msg);
        }
    }

    /**
     * 查询红包信息
     */
    public void queryPacketStatus(String packetId) {
        // The status URL is built by RequestParams from packetId, and the request carries no body.
        CheckStatusHelper helper = new CheckStatusHelper();
        helper.setCallback(new StatusCallback());
        helper.sendGet(RequestParams.getInstance().getCheckStatusUrl(packetId));
    }

    /**
     * The status response arrives already typed as RedPacketInfo and is passed through unchanged.
     */
    public class StatusCallback implements
            RPValueCallback<RedPacketInfo> {

        @Override
        public void onSuccess(RedPacketInfo response) {
            if (isDetached())
                return;
            mView.onStatusSuccess(response);
        }

        @Override
        public void onError(String code, String msg) {
            if (isDetached())
                return;
            mView.onStatusError(code, msg);
        }

    }

    /**
     * 转账
     */
    public void transferPacket(final RedPacketInfo transferInfo) {
        // Logs the whole transfer info via toString() before the parameters are built.
        Logger.log("TransferParams",
                transferInfo.toString());
        TransferPacketHelper helper = new TransferPacketHelper();
        helper.setCallback(new TransferCallback());
        Map<String, String> params = new HashMap<>();
        params.put("ID", transferInfo.redPacketId);
        params.put("Amount",
                transferInfo.redPacketAmount);
        // Message is added only when the greeting is non-empty, whereas sendPacket always puts the
        // greeting.
        if (!TextUtils.isEmpty(transferInfo.redPacketGreeting)) {
            params.put("Message",
                    transferInfo.redPacketGreeting);
        }
        params.put("PayPwd", transferInfo.payPwd);
        params.put("Nickname",
                valueOrDefault(transferInfo.fromNickName, true));
        params.put("Avatar",
                valueOrDefault(transferInfo.fromAvatarUrl, false));
        // Recipient display fields use the keys RNickname and RAvatar here, not the
        // RecipientNickname and RecipientAvatar keys that sendPacket uses.
        params.put("RNickname",
                valueOrDefault(transferInfo.toNickName, true));
        params.put("RAvatar",
                valueOrDefault(transferInfo.toAvatarUrl, false));
        params.put("BillRef", transferInfo.tradeNo);
        params.put("Recipient", transferInfo.toUserId);
        helper.sendPost("https://rpv2.redpacket.example/api/hongbao/transfer", params);
    }

    public class TransferCallback implements
            RPValueCallback<String> {

        @Override
        public void onSuccess(String response) {
            if (isDetached())
                return;
            mView.onTransferSuccess(response);
        }

        @Override
        public void onError(String code, String msg) {
            if (isDetached())
                return;
            mView.onTransferError(code, msg);
        }
    }

    /**
     * 请求余额
     */
    public void requestPayInfo() {
        // Same wallet GET as WalletPresenter.requestWallet, but the PayInfo goes to this
        // presenter's onPayInfoSuccess or onPayInfoError.
        PayInfoHelper helper = new PayInfoHelper();
        helper.setCallback(new PayInfoCallback());
        helper.sendGet("https://rpv2.redpacket.example/api/hongbao/wallet");
    }

    public class PayInfoCallback implements
            RPValueCallback<PayInfo> {

        @Override
        public void onSuccess(PayInfo response) {
            if (isDetached())
                return;
            mView.onPayInfoSuccess(response);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached())
                return;
            mView.onPayInfoError(code, message);
        }
    }

    /**
     * 生成红包id
     */
    public void generateRedPacketId() {
        // Posts with null parameters; the generated id comes back as the response string through
        // onGenerateIdSuccess.
        PacketIdHelper helper = new PacketIdHelper();
        helper.setCallback(new GenerateIdCallback());
        helper.sendPost("https://rpv2.redpacket.example/api/hongbao/generate-id", null);
    }

    public class GenerateIdCallback implements
            RPValueCallback<String> {

        @Override
        public void onSuccess(String response) {
            if (isDetached())
                return;
            mView.onGenerateIdSuccess(response);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached())
                return;
            mView.onGenerateIdError(code, message);
        }
    }

    /**
     * 生成转账id
     */
    public void generateTransferId() {
        // Same pattern as generateRedPacketId, against the transfer-ticket endpoint, reporting to
        // the transfer-id listener methods.
        TransferIdHelper helper = new TransferIdHelper();
        helper.setCallback(new TransferIdCallback());
        helper.sendPost("https://rpv2.redpacket.example/api/hongbao/transfer-ticket", null);
    }

    public class TransferIdCallback implements
            RPValueCallback<String> {

        @Override
        public void onSuccess(String response) {
            if (isDetached())
                return;
            mView.onGenerateTransferIdSuccess(response);
        }

        @Override
        public void onError(String code, String msg) {
            if (isDetached())
                return;
            mView.onGenerateTransferIdError(code, msg);
        }
    }

    /**
     * 更换设备
     */
    public void requestDeviceChange() {
        // Posts with null parameters; the reply is handled by SmsCallback as a map.
        SendSmsHelper helper = new SendSmsHelper();
        helper.setCallback(new SmsCallback());
        helper.sendPost("https://rpv2.redpacket.example/api/hongbao/payment/change-device-request", null);
    }

    public class SmsCallback implements RPValueCallback<HashMap<String, String>> {
        @Override
        public void onSuccess(HashMap<String, String> response) {
            if (isDetached())
                return;
            // The response map must be non-null. A missing billRef or phoneNo key gives null,
            // which is passed to onSendSmsSuccess as is.
            String billRef = response.get("billRef");
            String phoneNo = response.get("phoneNo");
            mView.onSendSmsSuccess(billRef, phoneNo);
        }

        @Override
        public void onError(String code, String error) {
            if (isDetached())
                return;
            mView.onSendSmsError(code, error);
        }
    }

    /**
     * 打点
     */
    public void reportPageView() {
        // No callback is set on this helper, so neither success nor failure reaches
        // PacketListener.
        String url = "https://rpv2.redpacket.example/log";
        StatisticsHelper helper = new StatisticsHelper();
        JSONObject jsonBody = new JSONObject();
        // If a put throws, the exception is printed and the fields added so far are still posted.
        try {
            jsonBody.put("name", "page.view");
            jsonBody.put("url", "page.send_red_packet");
            // The current epoch time in milliseconds is sent as a decimal string.
            jsonBody.put("timestamp", System.currentTimeMillis() + "");
            jsonBody.put("device-id", RPPreferenceManager.getInstance().getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        helper.sendJsonPost(url, jsonBody);
    }

    /**
     * Each request kind has a success and an error method. The error methods receive the code and
     * message from the helper.
     */
    public interface PacketListener {
        void onSendPacketSuccess(String response);

        void onSendPacketError(String code, String message);

        void onStatusSuccess(RedPacketInfo response);

        void onStatusError(String code, String message);

        void onTransferSuccess(String response);

        void onTransferError(String code, String message);

        void onPayInfoSuccess(PayInfo response);

        void onPayInfoError(String code, String message);

        void onGenerateIdSuccess(String response);

        void onGenerateIdError(String code, String message);

        void onGenerateTransferIdSuccess(String response);

        void onGenerateTransferIdError(String code, String message);

        void onSendSmsSuccess(String billRef, String phoneNo);

        void onSendSmsError(String code, String message);
    }

}
