/*
 * Shows a quick or random packet message as a chat row with its greeting and amount, both read
 * from the message's attributes under RedPacketConstance keys, and hands a tap on the bubble to
 * PacketOpener.
 */
package com.easemob.redpacket.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.redpacket.R;
import com.easemob.redpacket.utils.RedPacketConstance;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Chat row of a random (quick) packet message: its greeting and amount.
 */
public class ChatRowRandomPacket extends EaseChatRow {
    TextView greeting;
    TextView amount;

    public ChatRowRandomPacket(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.em_row_random_packet, this);
    }

    @Override
    protected void onFindViewById() {
        // These lookups need the layout to have been inflated into this row by onInflateView;
        // without it both views are null.
        greeting = findViewById(R.id.tv_money_greeting);
        amount = findViewById(R.id.tv_money_amount);
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        greeting.setText(message.getStringAttribute(RedPacketConstance.redPacketGreeting, ""));
        // The amount is put into the row_money text, and a message without the attribute shows
        // that text with an empty amount.
        amount.setText(context.getString(R.string.row_money,
                message.getStringAttribute(RedPacketConstance.redPacketAmount, "")));
    }

    @Override
    protected void onBubbleClick() {
        PacketOpener.open((FragmentActivity) context, message);
    }
}
