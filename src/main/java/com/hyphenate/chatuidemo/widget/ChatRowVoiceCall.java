/*
 * Shows a voice call message's text in a call bubble inside the chat row framework. The layout is
 * inflated and the text view found in the base class's steps, and the text is set from the message
 * body at setup.
 */
package com.hyphenate.chatuidemo.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.jalsalia.app.R;

/**
 * Chat row of a voice call message: the call's text in a call bubble.
 */
public class ChatRowVoiceCall extends EaseChatRow {
    TextView content;

    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.em_row_voice_call, this);
    }

    @Override
    protected void onFindViewById() {
        content = findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onUpdateView() {
        // Updating the row redraws the whole list through its adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        // Shows the message body's text as it was sent.
        content.setText(message.getBody().getMessage());
    }

    @Override
    protected void onBubbleClick() {
    }
}
