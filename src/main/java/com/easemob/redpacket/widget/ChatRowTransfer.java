/*
 * Shows a transfer message with its amount and note, read under TransferConstance keys. On a tap
 * it builds a RedPacketInfo for the transfer and opens RPTransferDetailActivity with it, taking
 * the transfer's time from RedPacketConstance.transferTime.
 */
package com.easemob.redpacket.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.redpacket.R;
import com.easemob.redpacket.utils.RedPacketConstance;
import com.easemob.redpacket.utils.TransferConstance;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.ui.activity.RPTransferDetailActivity;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Chat row of a transfer message: its amount and message.
 */
public class ChatRowTransfer extends EaseChatRow {
    TextView amount;
    TextView text;

    public ChatRowTransfer(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.em_row_transfer, this);
    }

    @Override
    protected void onFindViewById() {
        amount = findViewById(R.id.tv_transfer_amount);
        text = findViewById(R.id.tv_transfer_message);
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        amount.setText(context.getString(R.string.row_money,
                message.getStringAttribute(TransferConstance.moneynum, "")));
        text.setText(message.getStringAttribute(TransferConstance.message, ""));
    }

    @Override
    protected void onBubbleClick() {
        // packetInfo always sets messageDirect to "SEND" or "RECEIVE", so the comparison below has
        // a value; for a received transfer, toUserId already holds the current user.
        RedPacketInfo info = PacketOpener.packetInfo(message);
        if (info.messageDirect.equals("RECEIVE")) {
            // the details screen signs the viewer in to the packet service with fromUserId
            info.fromUserId = info.toUserId;
        }
        // The transfer reuses the packet fields: its id goes into redPacketId, the sum into
        // redPacketAmount and the note into redPacketGreeting, and a missing attribute gives an
        // empty string.
        info.redPacketId = message.getStringAttribute(TransferConstance.TransferId, "");
        info.redPacketAmount = message.getStringAttribute(TransferConstance.moneynum, "");
        info.redPacketGreeting = message.getStringAttribute(TransferConstance.message, "");
        info.transferTime = message.getStringAttribute(RedPacketConstance.transferTime, "");
        Intent intent = new Intent(context, RPTransferDetailActivity.class);
        // The whole RedPacketInfo travels as a Parcelable under red_packet_info, so every field
        // the screen needs must be set before this line.
        intent.putExtra("red_packet_info", info);
        context.startActivity(intent);
    }
}
