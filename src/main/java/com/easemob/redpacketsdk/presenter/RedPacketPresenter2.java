/*
 * Handles the money side of red packets: bank-card recharge in two steps (request, then verify
 * with an SMS code), packet and transfer id generation, sending a packet to one user or a group,
 * transfers, status checks and a device-change SMS. Every public method builds a new helper with a
 * new callback and calls a single endpoint. Each callback passes its helper's result or error to
 * one pair of view methods and drops it when isDetached() returns true. No request state is kept
 * here; ids and bill references come in only through the RedPacketInfo, PayInfo or BankInfo
 * arguments.
 */
package com.easemob.redpacketsdk.presenter;

import android.text.TextUtils;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.mvp.BasePresenter2;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.helper.ApplyPayHelper;
import com.easemob.redpacketsdk.helper.CheckStatusHelper;
import com.easemob.redpacketsdk.helper.PacketIdHelper;
import com.easemob.redpacketsdk.helper.SendPacketHelper;
import com.easemob.redpacketsdk.helper.SendSmsHelper;
import com.easemob.redpacketsdk.helper.SettingHelper;
import com.easemob.redpacketsdk.helper.TransferIdHelper;
import com.easemob.redpacketsdk.helper.TransferPacketHelper;
import com.easemob.redpacketsdk.helper.VerifyPayHelper;
import com.easemob.redpacketsdk.utils.Logger;
import com.easemob.redpacketsdk.utils.RequestParams;

import java.util.HashMap;

public class RedPacketPresenter2 extends BasePresenter2<RedPacketPresenter2.RedPacketView> {
    public interface RedPacketView {
        void onApplyError(String code, String error);
        void onApplySuccess(String msg);
        void onGenerateIdError(String code, String error);
        void onGenerateIdSuccess(String id);
        void onGenerateTransferIdError(String code, String error);
        void onGenerateTransferIdSuccess(String transferId);
        void onSendPacketError(String code, String error);
        void onSendPacketSuccess(String msg);
        void onSendSmsError(String code, String error);
        void onSendSmsSuccess(String billRef, String phoneNo);
        void onStatusError(String code, String error);
        void onStatusSuccess(RedPacketInfo redPacketInfo);
        void onTransferError(String code, String error);
        void onTransferSuccess(String msg);
        void onVerifyError(String code, String error);
        void onVerifySuccess(String msg);
    }

    /**
     * Posts the amount string, the card id and the four identity fields; any null field of
     * bankInfo is put into the map as null.
     */
    public void requestRecharge(BankInfo bankInfo, String rechargeAmount) {
        ApplyPayHelper applyPayHelper = new ApplyPayHelper();
        applyPayHelper.setCallback(new ApplyCallback());
        HashMap<String, String> params = new HashMap();
        params.put("Amount", rechargeAmount);
        params.put("CardId", bankInfo.bankCardId);
        params.put("CardNo", bankInfo.cardNo);
        params.put("IDCard", bankInfo.IDNo);
        params.put("Realname", bankInfo.realName);
        params.put("Telephone", bankInfo.phoneNo);
        applyPayHelper.sendPost("https://rpv2.service.example/api/hongbao/payment/recharge-request", params);
    }

    /**
     * Sends the fields requestRecharge sends, read from PayInfo instead, plus BillRef and Captcha;
     * the amount comes from the separate argument, not from payInfo.
     */
    public void verifyRecharge(PayInfo payInfo, String rechargeAmount) {
        VerifyPayHelper verifyPayHelper = new VerifyPayHelper();
        verifyPayHelper.setCallback(new VerifyCallback());
        HashMap<String, String> params = new HashMap();
        params.put("Amount", rechargeAmount);
        params.put("BillRef", payInfo.billRef);
        params.put("CardId", payInfo.bankCardId);
        params.put("CardNo", payInfo.cardNo);
        params.put("IDCard", payInfo.IDNo);
        params.put("Realname", payInfo.realName);
        params.put("Telephone", payInfo.phoneNo);
        params.put("Captcha", payInfo.smsCode);
        verifyPayHelper.sendPost("https://rpv2.service.example/api/hongbao/payment/recharge-verify", params);
    }

    public void sendPacket(RedPacketInfo packetInfo) {
        Logger.log("SendPacketParams", packetInfo.toString());
        SendPacketHelper sendPacketHelper = new SendPacketHelper();
        sendPacketHelper.setCallback(new SendPacketCallback());
        HashMap<String, String> map = new HashMap();
        map.put("ID", packetInfo.redPacketId);
        map.put("Amount", packetInfo.redPacketAmount);
        map.put("Message", packetInfo.redPacketGreeting);
        map.put("PayPwd", packetInfo.payPwd);
        // Sender nickname and avatar are never sent empty: withDefault swaps null or "" for a
        // placeholder, while Message and the other fields go as given.
        map.put("Nickname", withDefault(packetInfo.fromNickName, true));
        map.put("Avatar", withDefault(packetInfo.fromAvatarUrl, false));
        // tradeNo is sent under the BillRef key.
        map.put("BillRef", packetInfo.tradeNo);
        // chatType 1 is the one-recipient case; every other value, 0 or 2 for example, takes the
        // group branch with GroupId and Count.
        if (packetInfo.chatType == 1) {
            map.put("Recipient", packetInfo.toUserId);
            map.put("RecipientNickname", withDefault(packetInfo.toNickName, true));
            map.put("RecipientAvatar", withDefault(packetInfo.toAvatarUrl, false));
            // Here Type is sent only for "const", and any other type leaves the key out;
            // redPacketType must not be null, since equals is called on it.
            if (packetInfo.redPacketType.equals("const")) {
                map.put("Type", packetInfo.redPacketType);
            }
        } else {
            map.put("GroupId", packetInfo.toGroupId);
            // Count is the int turned into text, so totalCount 5 sends "5".
            map.put("Count", packetInfo.totalCount + "");
            // Group packets always send Type, unlike the single-recipient branch.
            map.put("Type", packetInfo.redPacketType);
            // For the "member" type the group packet also names one recipient, with the same
            // placeholder rules as a single chat.
            if (packetInfo.redPacketType.equals("member")) {
                map.put("Recipient", packetInfo.toUserId);
                map.put("RecipientNickname", withDefault(packetInfo.toNickName, true));
                map.put("RecipientAvatar", withDefault(packetInfo.toAvatarUrl, false));
            }
        }
        sendPacketHelper.sendPost("https://rpv2.service.example/api/hongbao/send", map);
    }

    /**
     * Returns value unless TextUtils.isEmpty reports it null or "". In that case a nickname
     * becomes "[unknown]" and any other value becomes "none". For example, withDefault(null, true)
     * gives "[unknown]", withDefault("", false) gives "none", and withDefault("abc", true) gives
     * "abc". A string of spaces is not empty and passes through unchanged.
     */
    private String withDefault(String value, boolean forNickname) {
        if (forNickname) {
            if (TextUtils.isEmpty(value)) {
                return "[unknown]";
            }
        } else if (TextUtils.isEmpty(value)) {
            return "none";
        }
        return value;
    }

    /**
     * The id only goes into the GET URL built by RequestParams; there is no request body.
     */
    public void queryPacketStatus(String redPacketId) {
        CheckStatusHelper checkStatusHelper = new CheckStatusHelper();
        checkStatusHelper.setCallback(new PacketStatusCallback());
        checkStatusHelper.sendGet(RequestParams.getInstance().getCheckStatusUrl(redPacketId));
    }

    public void transfer(RedPacketInfo packetInfo) {
        Logger.log("TransferParams", packetInfo.toString());
        TransferPacketHelper transferPacketHelper = new TransferPacketHelper();
        transferPacketHelper.setCallback(new TransferCallback());
        HashMap<String, String> map = new HashMap();
        map.put("ID", packetInfo.redPacketId);
        map.put("Amount", packetInfo.redPacketAmount);
        // Message is left out entirely when the greeting is null or empty, whereas sendPacket
        // always sets it.
        if (!TextUtils.isEmpty(packetInfo.redPacketGreeting)) {
            map.put("Message", packetInfo.redPacketGreeting);
        }
        map.put("PayPwd", packetInfo.payPwd);
        map.put("Nickname", withDefault(packetInfo.fromNickName, true));
        map.put("Avatar", withDefault(packetInfo.fromAvatarUrl, false));
        // Recipient names go under the RNickname and RAvatar keys here, not the RecipientNickname
        // and RecipientAvatar keys that sendPacket uses.
        map.put("RNickname", withDefault(packetInfo.toNickName, true));
        map.put("RAvatar", withDefault(packetInfo.toAvatarUrl, false));
        map.put("BillRef", packetInfo.tradeNo);
        // A transfer has no group case: it always names exactly one Recipient.
        map.put("Recipient", packetInfo.toUserId);
        transferPacketHelper.sendPost("https://rpv2.service.example/api/hongbao/transfer", map);
    }

    /**
     * Only logs and sends the GET; no callback is set, so no view method is called for it.
     */
    public void updateSettings() {
        Logger.log("PwdPayModel", "update setting");
        SettingHelper settingHelper = new SettingHelper();
        settingHelper.sendGet("https://rpv2.service.example/api/hongbao/settings");
    }

    /**
     * Posts with a null body; the new id reaches onGenerateIdSuccess as the string the helper
     * returns.
     */
    public void generateId() {
        PacketIdHelper packetIdHelper = new PacketIdHelper();
        packetIdHelper.setCallback(new GenerateIdCallback());
        // No parameters are sent.
        packetIdHelper.sendPost("https://rpv2.service.example/api/hongbao/generate-id", null);
    }

    /**
     * Same pattern as generateId with its own endpoint and callback; the helper's result must be a
     * string.
     */
    public void generateTransferId() {
        TransferIdHelper transferIdHelper = new TransferIdHelper();
        transferIdHelper.setCallback(new TransferIdCallback());
        transferIdHelper.sendPost("https://rpv2.service.example/api/hongbao/transfer-ticket", null);
    }

    /**
     * Posts with no body; on success both billRef and phoneNo are read from the reply and handed
     * to the view.
     */
    public void requestDeviceChange() {
        SendSmsHelper sendSmsHelper = new SendSmsHelper();
        sendSmsHelper.setCallback(new SendSmsCallback());
        sendSmsHelper.sendPost("https://rpv2.service.example/api/hongbao/payment/change-device-request", null);
    }

    /**
     * Every callback class below follows one pattern. onError and the success handler each check
     * isDetached() first, then call the single view method that belongs to their request. The
     * handle methods are public, so a caller could pass a typed value straight to them and the
     * same check would apply.
     */
    public class SendSmsCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onSendSmsError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // Unchecked cast: the helper must deliver a HashMap of strings.
            handleSendSms((HashMap<String, String>) object);
        }

        public void handleSendSms(HashMap<String, String> map) {
            if (!isDetached()) {
                // A missing "billRef" or "phoneNo" key gives null for that argument of
                // onSendSmsSuccess.
                String billRef = map.get("billRef");
                String phone = map.get("phoneNo");
                view.onSendSmsSuccess(billRef, phone);
            }
        }
    }

    public class TransferIdCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onGenerateTransferIdError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            handleTransferId((String) object);
        }

        public void handleTransferId(String transferId) {
            if (!isDetached()) {
                view.onGenerateTransferIdSuccess(transferId);
            }
        }
    }

    public class GenerateIdCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onGenerateIdError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            handleGenerateId((String) object);
        }

        public void handleGenerateId(String id) {
            if (!isDetached()) {
                view.onGenerateIdSuccess(id);
            }
        }
    }

    public class PacketStatusCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onStatusError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // The status helper must deliver a RedPacketInfo rather than a string; any other type
            // throws ClassCastException.
            handlePacketStatus((RedPacketInfo) object);
        }

        public void handlePacketStatus(RedPacketInfo packet) {
            if (!isDetached()) {
                view.onStatusSuccess(packet);
            }
        }
    }

    public class TransferCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onTransferError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            handleTransfer((String) object);
        }

        public void handleTransfer(String result) {
            if (!isDetached()) {
                view.onTransferSuccess(result);
            }
        }
    }

    public class SendPacketCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onSendPacketError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            handleSendPacket((String) object);
        }

        public void handleSendPacket(String result) {
            if (!isDetached()) {
                view.onSendPacketSuccess(result);
            }
        }
    }

    /**
     * Receives the outcome of verifyRecharge, the second recharge step, and passes its message
     * string unchanged.
     */
    public class VerifyCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onVerifyError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            handleVerify((String) object);
        }

        public void handleVerify(String msg) {
            if (!isDetached()) {
                view.onVerifySuccess(msg);
            }
        }
    }

    /**
     * Receives the outcome of requestRecharge, the first recharge step; errors go to onApplyError
     * with the helper's code and message.
     */
    public class ApplyCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onApplyError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            handleApply((String) object);
        }

        public void handleApply(String msg) {
            if (!isDetached()) {
                view.onApplySuccess(msg);
            }
        }
    }
}
