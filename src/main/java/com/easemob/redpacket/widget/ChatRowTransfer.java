package com.easemob.redpacket.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.redpacket.R;
import com.easemob.redpacket.utils.TransferConstance;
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
        amount = (TextView) findViewById(R.id.tv_transfer_amount);
        text = (TextView) findViewById(R.id.tv_transfer_message);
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
        // The transfer's details (RPTransferDetailActivity) are joined here once that screen is in the build.
    }
}
