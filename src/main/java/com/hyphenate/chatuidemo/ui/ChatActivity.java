package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.redpacket.utils.RedPacketConstance;
import com.easemob.redpacket.utils.RetractUtil;
import com.easemob.redpacket.utils.TransferUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.widget.EaseChatRowRandomPacketPresenter;
import com.jalsalia.widget.EaseChatRowRedPacketPresenter;
import com.jalsalia.widget.EaseChatRowRetractPresenter;
import com.jalsalia.widget.EaseChatRowTransferPresenter;
import com.jalsalia.widget.EaseChatVoiceCallPresenter;
import com.quaribex.EmojiInpuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with a friend or a group (extra userId). A message given by forward_msg_id is forwarded into it;
 * a long press on a message forwards it to another chat (CreateChatActivity). Each message shows in the row of its
 * kind: a retract notice, a transfer, a red packet, a random packet, a voice call, or else its text.
 */
public class ChatActivity extends BaseActivity {

    /** A message with this attribute non-empty is a voice call's message. */
    public static final String MESSAGE_ATTR_VOICE_CALL = "voice_call";

    /** The open chat, which a new one replaces. */
    public static ChatActivity activityInstance;

    private String toChatUsername;
    private EMConversation conversation;
    private MessageAdapter adapter;
    private EmojiInpuLayout inputLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        setContentView(R.layout.activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        setTitle(toChatUsername);
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);

        ListView listView = (ListView) findViewById(R.id.list_messages);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChatActivity.this, CreateChatActivity.class);
                intent.putExtra("myuserId", adapter.getItem(position).getMsgId());
                startActivity(intent);
                return true;
            }
        });

        inputLayout = (EmojiInpuLayout) findViewById(R.id.input_layout);
        inputLayout.setListener(new EmojiInpuLayout.OnMenuListener() {
            @Override
            public void onClickSend(View v) {
                String text = inputLayout.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    sendTextMessage(text);
                    inputLayout.getEditText().setText("");
                }
            }
        });

        String forwardMsgId = getIntent().getStringExtra("forward_msg_id");
        if (forwardMsgId != null) {
            forwardMessage(forwardMsgId);
        }
        adapter.refresh();
    }

    private void forwardMessage(String msgId) {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
        if (message != null) {
            sendTextMessage(message.getBody().getMessage());
        }
    }

    private void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    private void sendMessage(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        adapter.refresh();
    }

    @Override
    protected void onDestroy() {
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    private class MessageAdapter extends BaseAdapter {

        private List<EMMessage> messages = new ArrayList<>();

        void refresh() {
            messages = conversation.getAllMessages();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /** 0 text, 1 retract notice, 2 transfer, 3 red packet, 4 random packet, 5 voice call. */
        @Override
        public int getViewTypeCount() {
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            if (RetractUtil.isRetractUtil(message)) {
                return 1;
            } else if (TransferUtil.isTransferMsg(message)) {
                return 2;
            } else if (!TextUtils.isEmpty(message.getStringAttribute(RedPacketConstance.redPacketId, null))) {
                return "const".equals(message.getStringAttribute(RedPacketConstance.redPacketType, null)) ? 4 : 3;
            } else if (!TextUtils.isEmpty(message.getStringAttribute(MESSAGE_ATTR_VOICE_CALL, null))) {
                return 5;
            }
            return 0;
        }

        private EaseChatRowPresenter newPresenter(int type) {
            switch (type) {
                case 1:
                    return new EaseChatRowRetractPresenter();
                case 2:
                    return new EaseChatRowTransferPresenter();
                case 3:
                    return new EaseChatRowRedPacketPresenter();
                case 4:
                    return new EaseChatRowRandomPacketPresenter();
                default:
                    return new EaseChatVoiceCallPresenter();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 0) {
                TextView row = (TextView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
                row.setText(getItem(position).getBody().getMessage());
                return row;
            }
            EaseChatRowPresenter presenter;
            if (convertView == null) {
                presenter = newPresenter(type);
                convertView = presenter.createChatRow(ChatActivity.this, getItem(position), position, this);
                convertView.setTag(presenter);
            } else {
                presenter = (EaseChatRowPresenter) convertView.getTag();
            }
            presenter.setup(getItem(position), position);
            return convertView;
        }
    }
}
