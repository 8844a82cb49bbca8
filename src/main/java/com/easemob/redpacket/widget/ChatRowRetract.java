/*
 * A chat row showing only the message's INSERT string, the attribute RetractUtil checks, in a text
 * view from its own layout; clicks do nothing.
 */
package com.easemob.redpacket.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.redpacket.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class ChatRowRetract extends EaseChatRow {
    TextView text;
    public ChatRowRetract(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.em_row_retract, this);
    }

    @Override
    protected void onFindViewById() {
        text = findViewById(R.id.text);
    }

    @Override
    protected void onUpdateView() {
        // An update of this row redraws the whole list through the adapter rather than rebinding
        // this view alone.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        text.setText(message.getStringAttribute("INSERT", ""));
    }

    @Override
    protected void onBubbleClick() {

    }
}
