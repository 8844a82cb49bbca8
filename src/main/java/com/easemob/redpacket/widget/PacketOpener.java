/*
 * Runs one packet-opening sequence per tap. open builds a RedPacketInfo from the message, creates
 * an opener attached to a status presenter and a detail presenter, and signs the current user in
 * to the packet service. The token answer starts the status check. That answer fills in the type,
 * greeting and group, then picks the details screen, a detail query or the dialog. Each presenter
 * is detached or released once its answer arrives.
 */
package com.easemob.redpacket.widget;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.easemob.redpacket.utils.RedPacketConstance;
import com.easemob.redpacketsdk.RPTokenCallback;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.CheckPacketStatusContract;
import com.easemob.redpacketsdk.presenter.PacketDetailPresenter;
import com.easemob.redpacketsdk.presenter.impl.CheckRedPacketPresenter;
import com.easemob.redpacketui.ui.activity.RPDetailActivity;
import com.easemob.redpacketui.ui.dialog.RandomDetailDialog;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;

/**
 * Opens the packet of a chat row: signs the user in to the packet service, checks what the packet is (its status),
 * then shows it. An ad packet opens its screen. A received packet opens in RandomDetailDialog, which takes the
 * user's share; a group packet then shows its details (who took how much), as does one the user took before.
 * A sent packet shows whether it was taken (RandomDetailDialog), a sent group packet its details.
 */
class PacketOpener implements CheckPacketStatusContract.View, PacketDetailPresenter.PacketDetailView {

    /** The service's code for a packet that this user took before. */
    private static final String TAKEN_BEFORE = "4005";

    /**
     * The activity hosts the toasts, the started screens and the dialog's fragment manager; info
     * is the one object that every step fills in and passes on.
     */
    private final FragmentActivity activity;
    private final RedPacketInfo info;
    private final CheckRedPacketPresenter statusPresenter = new CheckRedPacketPresenter();
    private final PacketDetailPresenter detailPresenter = new PacketDetailPresenter();

    /**
     * Attaching both presenters here lets whichever step runs later deliver its answer to this
     * opener.
     */
    private PacketOpener(FragmentActivity activity, RedPacketInfo info) {
        this.activity = activity;
        this.info = info;
        statusPresenter.attachView(this);
        detailPresenter.attachView(this);
    }

    /** The packet of the message, seen by the current user: its sender and receiver, and which of them that is. */
    static RedPacketInfo packetInfo(EMMessage message) {
        // The app must have set RPInitRedPacketCallback before any row is tapped, because its
        // result is read here without a check.
        RedPacketInfo me = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync();
        RedPacketInfo info = new RedPacketInfo();
        // Example: for a message the current user sent to a contact, the from fields hold the
        // current user and the to fields hold the contact's id, which also serves as the nickname;
        // a received message swaps the roles.
        if (message.direct() == EMMessage.Direct.SEND) {
            info.messageDirect = "SEND";
            info.fromUserId = me.fromUserId;
            info.fromNickName = me.fromNickName;
            info.fromAvatarUrl = me.fromAvatarUrl;
            info.toUserId = message.getTo();
            info.toNickName = message.getTo();
        } else {
            info.messageDirect = "RECEIVE";
            info.fromUserId = message.getFrom();
            info.fromNickName = message.getFrom();
            info.toUserId = me.fromUserId;
            info.toNickName = me.fromNickName;
            info.toAvatarUrl = me.fromAvatarUrl;
        }
        return info;
    }

    static void open(FragmentActivity activity, EMMessage message) {
        RedPacketInfo info = packetInfo(message);
        info.redPacketId = message.getStringAttribute(RedPacketConstance.redPacketId, "");
        info.redPacketType = message.getStringAttribute(RedPacketConstance.redPacketType, "");
        info.redPacketGreeting = message.getStringAttribute(RedPacketConstance.redPacketGreeting, "");
        info.redPacketAmount = message.getStringAttribute(RedPacketConstance.redPacketAmount, "");
        final PacketOpener opener = new PacketOpener(activity, info);
        // Both branches pick the current user: the sender of a sent packet or the receiver of a
        // received one, each copied from initCurrentUserSync.
        String userId = info.messageDirect.equals("SEND") ? info.fromUserId : info.toUserId;
        RedPacket.getInstance().initRPToken(userId, new RPTokenCallback() {
            @Override
            public void onTokenSuccess() {
                // The status check waits for the token, which initRPToken stores before calling
                // back here; onSettingSuccess adds nothing to this sequence.
                opener.statusPresenter.checkRedPacketStatus(opener.info.redPacketId);
            }

            @Override
            public void onSettingSuccess() {
            }

            @Override
            public void onError(String code, String message) {
                opener.toast(message);
            }
        });
    }

    private void toast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    private boolean isGroupPacket() {
        // toGroupId is filled only by onCheckStatusSuccess, so before the status answer every
        // packet reads as a non-group packet.
        return !TextUtils.isEmpty(info.toGroupId);
    }

    private void showDetails() {
        Intent intent = new Intent(activity, RPDetailActivity.class);
        intent.putExtra("red_packet_info", info);
        activity.startActivity(intent);
    }

    private void showDialog() {
        final RandomDetailDialog dialog = RandomDetailDialog.newInstance(info);
        dialog.setCallback(new RPValueCallback<String>() {
            @Override
            public void onSuccess(String amount) {
                // After a share is taken, a group packet goes on to its details screen, while a
                // one-to-one packet stays with the dialog.
                if (isGroupPacket()) {
                    showDetails();
                }
            }

            @Override
            public void onError(String code, String message) {
                toast(message);
                // On the taken-before code the dialog is closed and the details are shown instead;
                // any other error only shows its message.
                if (TAKEN_BEFORE.equals(code)) {
                    dialog.dismiss();
                    showDetails();
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "randomDetailDialog");
    }

    @Override
    public void onCheckStatusSuccess(RedPacketInfo status) {
        // Detached at once, since this opener makes no further status request.
        statusPresenter.detach(false);
        info.redPacketType = status.redPacketType;
        info.redPacketGreeting = status.redPacketGreeting;
        info.toGroupId = status.toGroupId;
        // Because && binds before ||, this branch takes an ad packet or a sent group packet.
        // Example: a received group packet passes neither this test nor the sent branch, so it
        // reaches the dialog with status 0.
        if ("advert".equals(info.redPacketType) || info.messageDirect.equals("SEND") && isGroupPacket()) {
            showDetails();
        } else if (info.messageDirect.equals("SEND")) {
            // A sent one-to-one packet first fetches its head record, whose status and amount the
            // dialog needs to show whether it was taken.
            detailPresenter.queryPacketDetail(info.redPacketId, info.messageDirect, 1, 1);
        } else {
            info.status = 0;
            showDialog();
        }
    }

    @Override
    public void onCheckStatusError(String code, String message) {
        statusPresenter.detach(false);
        toast(message);
    }

    /** A sent packet's state: open (0), taken (1) or expired (-1). */
    @Override
    public void onPacketDetailSuccess(HashMap<String, Object> map) {
        // Released before the map is read, since the opener makes no further detail request.
        detailPresenter.release();
        RedPacketInfo head = (RedPacketInfo) map.get("head");
        info.status = head.status;
        info.redPacketAmount = head.redPacketAmount;
        showDialog();
    }

    @Override
    public void onPacketDetailError(String code, String message) {
        detailPresenter.release();
        toast(message);
    }
}
