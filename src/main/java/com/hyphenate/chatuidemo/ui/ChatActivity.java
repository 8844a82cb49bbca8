/*
 * Shows one conversation's messages in a list and sends text, forwarded, red packet and transfer
 * messages into it. Each send goes through sendMessage, which hands the message to the chat
 * manager and rereads the whole conversation into MessageAdapter. Packet screens are opened from
 * the options menu with a RedPacketInfo built by the init callback registered in onCreate. The
 * sent packet comes back through the send callback and becomes a message carrying its attributes.
 * The adapter picks a row presenter for each message kind and keeps it in the recycled row's tag.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.redpacket.utils.RedPacketConstance;
import com.easemob.redpacket.utils.RetractUtil;
import com.easemob.redpacket.utils.TransferConstance;
import com.easemob.redpacket.utils.TransferUtil;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.ui.activity.RPRedPacketActivity;
import com.easemob.redpacketui.ui.activity.RPTransferActivity;
import com.easemob.redpacketui.ui.dialog.RandomPacketDialog;
import com.google.gson.Gson;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.jalsalia.app.R;
import com.jalsalia.app.MyApp;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.bean.GroupBean;
import com.jalsalia.bean.GroupListBean;
import com.jalsalia.bean.UserInfoBean;
import com.jalsalia.presenters.UserInfoPresenter;
import com.jalsalia.widget.EaseChatRowRandomPacketPresenter;
import com.jalsalia.widget.EaseChatRowRedPacketPresenter;
import com.jalsalia.widget.EaseChatRowRetractPresenter;
import com.jalsalia.widget.EaseChatRowTransferPresenter;
import com.jalsalia.widget.EaseChatVoiceCallPresenter;
import com.quaribex.EmojiInpuLayout;
import com.renlavex.handler.RemoteDataHandler;
import com.renlavex.interfaces.OnResult;
import com.renlavex.modle.ResponseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /**
     * The peer's name from the userId extra; it is the conversation id and is also matched against
     * the user's group names to tell a group from a friend.
     */
    private String toChatUsername;
    private EMConversation conversation;
    private MessageAdapter adapter;
    private EmojiInpuLayout inputLayout;
    /** The signed-in user's nick, as the server's user info gives it; his id until it comes. */
    private String userNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        setContentView(R.layout.activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        setTitle(toChatUsername);
        // The conversation under that name, which MessageAdapter.refresh reads all messages from.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);

        ListView listView = findViewById(R.id.list_messages);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChatActivity.this, CreateChatActivity.class);
                // The long-pressed message's id goes to CreateChatActivity under the extra
                // myuserId.
                intent.putExtra("myuserId", adapter.getItem(position).getMsgId());
                startActivity(intent);
                // Returning true consumes the long press.
                return true;
            }
        });

        inputLayout = findViewById(R.id.input_layout);
        inputLayout.setListener(new EmojiInpuLayout.OnMenuListener() {
            @Override
            public void onClickSend(View v) {
                String text = inputLayout.getText().toString();
                // Empty input sends nothing, and the field is cleared only after a send.
                if (!TextUtils.isEmpty(text)) {
                    sendTextMessage(text);
                    inputLayout.getEditText().setText("");
                }
            }
        });

        String forwardMsgId = getIntent().getStringExtra("forward_msg_id");
        // Forwarding runs once per creation, before the first refresh; sendMessage refreshes the
        // list as well.
        if (forwardMsgId != null) {
            forwardMessage(forwardMsgId);
        }
        adapter.refresh();
        // A red packet (or transfer) sent from this chat comes back here as a message with its attributes.
        RedPacket.getInstance().setRPSendPacketCallback(new RedPacket.RPSendPacketCallback() {
            @Override
            public void onSendPacketSuccess(RedPacketInfo info) {
                // A packet whose type is "transfer" becomes a transfer message, and any other type
                // becomes a red packet message.
                if ("transfer".equals(info.redPacketType)) {
                    sendTransferMessage(info);
                } else {
                    sendRedPacketMessage(info);
                }
            }
        });
        // The packet screens' user: the signed-in user.
        final String userId = LoginHelper.getInstance().getUserid(this);
        // Until the user info request succeeds the nick is the id, and a failed request leaves it
        // so.
        userNick = userId;
        new UserInfoPresenter().getUserInfo(this, new OnResult<UserInfoBean.DataBean>() {
            @Override
            public void onSuccess(UserInfoBean.DataBean data) {
                userNick = data.getUsernick();
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
        RedPacket.getInstance().setRPInitRedPacketCallback(new RedPacket.RPInitRedPacketCallback() {
            @Override
            public RedPacketInfo initCurrentUserSync() {
                // A new object is built on each call from whatever userNick holds at that moment,
                // so callers can fill in recipient fields without touching another caller's copy.
                RedPacketInfo user = new RedPacketInfo();
                user.fromUserId = userId;
                user.fromNickName = userNick;
                return user;
            }
        });
    }

    /**
     * Menu item ids; ids 1 and 2 both go to openRedPacket and differ only in the quick flag.
     */
    private static final int MENU_RED_PACKET = 1;
    private static final int MENU_QUICK_PACKET = 2;
    private static final int MENU_TRANSFER = 3;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_RED_PACKET, Menu.NONE, R.string.chat_menu_red_packet);
        menu.add(Menu.NONE, MENU_QUICK_PACKET, Menu.NONE, R.string.chat_menu_quick_packet);
        menu.add(Menu.NONE, MENU_TRANSFER, Menu.NONE, R.string.chat_menu_transfer);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_RED_PACKET || item.getItemId() == MENU_QUICK_PACKET) {
            openRedPacket(item.getItemId() == MENU_QUICK_PACKET);
            return true;
        }
        if (item.getItemId() == MENU_TRANSFER) {
            // A transfer always goes to the peer as a single user, with the nick DemoHelper gives
            // for that name.
            RedPacketInfo info = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync();
            info.toUserId = toChatUsername;
            info.toNickName = DemoHelper.getInstance().getUserInfo(toChatUsername).getNick();
            startActivity(new Intent(this, RPTransferActivity.class).putExtra("red_packet_info", info));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A red packet for the chat's peer: a friend gets a packet of the chosen amount (RPRedPacketActivity) or a quick
     * one (RandomPacketDialog); a group (one of the user's groups) a group packet, whose member picker lists the
     * group's members.
     */
    private void openRedPacket(final boolean quick) {
        // The chat type and recipient are filled in only after the group list arrives.
        final RedPacketInfo info = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync();
        final Map<String, String> param = new HashMap<>();
        param.put("token", MyApp.getInstance().getUserTicket());
        RemoteDataHandler.asyncPost("https://api.example/app/groupchat/auth/myGroupList.json", param, this, true,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // An empty response shows a failure toast and opens no packet screen.
                        if (TextUtils.isEmpty(data.getJson())) {
                            toast(getString(R.string.chat_red_packet_failed));
                            return;
                        }
                        GroupListBean groups = new Gson().fromJson(data.getJson(), GroupListBean.class);
                        // A null data or list falls through to the friend path below.
                        if (groups.getData() != null && groups.getData().getList() != null) {
                            for (GroupBean group : groups.getData().getList()) {
                                // A peer whose name equals one of the user's group chat names gets
                                // a group packet.
                                if (toChatUsername.equals(group.getGroupchatname())) {
                                    info.chatType = 2;
                                    info.toGroupId = toChatUsername;
                                    // The same map is reused, so the member request sends the
                                    // token plus the group name.
                                    param.put("groupchatname", toChatUsername);
                                    RemoteDataHandler.asyncPost("https://api.example/app/groupchat/auth/groupMemberList.json",
                                            param, ChatActivity.this, true, new RemoteDataHandler.Callback() {
                                                @Override
                                                public void dataLoaded(ResponseData data) {
                                                    startRedPacket(info, groupMembers(data.getJson()));
                                                }
                                            });
                                    // Returning skips the friend path; the group path always opens
                                    // RPRedPacketActivity, whatever the quick flag.
                                    return;
                                }
                            }
                        }
                        info.chatType = 1;
                        info.toUserId = toChatUsername;
                        info.toNickName = DemoHelper.getInstance().getUserInfo(toChatUsername).getNick();
                        // For a friend, the quick flag chooses the dialog over the full packet
                        // screen.
                        if (quick) {
                            RandomPacketDialog.newInstance(info).show(getSupportFragmentManager(), "randomPacketDialog");
                        } else {
                            startRedPacket(info, null);
                        }
                    }
                });
    }

    /** The group's members other than the user, each as a packet's recipient (none if they can't be had). */
    private ArrayList<RedPacketInfo> groupMembers(String json) {
        ArrayList<RedPacketInfo> members = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return members;
        }
        try {
            // Expects {"data":{"list":[...]}}; a missing key or a wrong type throws JSONException.
            JSONArray list = new JSONObject(json).getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                RedPacketInfo member = new RedPacketInfo();
                // optString gives "" for a missing field, so the equals check below still works.
                member.toUserId = list.getJSONObject(i).optString("userid");
                member.toNickName = list.getJSONObject(i).optString("usernick");
                // Drops the signed-in user, e.g. a list of three that includes the user yields two
                // recipients.
                if (!member.toUserId.equals(LoginHelper.getInstance().getUserid(this))) {
                    members.add(member);
                }
            }
        } catch (JSONException e) {
            // On a parse error the partly built list is emptied, so the caller gets no members
            // rather than only some.
            members.clear();
        }
        return members;
    }

    private void startRedPacket(RedPacketInfo info, ArrayList<RedPacketInfo> members) {
        Intent intent = new Intent(this, RPRedPacketActivity.class);
        intent.putExtra("red_packet_info", info);
        // Members is null for a friend packet.
        intent.putParcelableArrayListExtra("group_members", members);
        startActivity(intent);
    }

    /** The sent packet as a message of this chat: its greeting, with the packet's attributes. */
    private void sendRedPacketMessage(RedPacketInfo info) {
        // The greeting goes in the text, and the attributes let getItemViewType show the message
        // as a packet row.
        EMMessage message = EMMessage.createTxtSendMessage(
                getString(R.string.chat_red_packet_message, info.redPacketGreeting), toChatUsername);
        message.setAttribute(RedPacketConstance.redPacketId, info.redPacketId);
        message.setAttribute(RedPacketConstance.redPacketType, info.redPacketType);
        message.setAttribute(RedPacketConstance.redPacketGreeting, info.redPacketGreeting);
        message.setAttribute(RedPacketConstance.redPacketAmount, info.redPacketAmount);
        sendMessage(message);
    }

    /** The sent transfer as a message of this chat: its amount, with the transfer's id, message and time. */
    private void sendTransferMessage(RedPacketInfo info) {
        EMMessage message = EMMessage.createTxtSendMessage(
                getString(R.string.chat_transfer_message, info.redPacketAmount), toChatUsername);
        message.setAttribute(TransferConstance.Transfer, "transfer");
        message.setAttribute(TransferConstance.TransferId, info.redPacketId);
        message.setAttribute(TransferConstance.moneynum, info.redPacketAmount);
        message.setAttribute(TransferConstance.message, info.redPacketGreeting);
        // The time is stored under the red packet constants, unlike the other transfer attributes.
        message.setAttribute(RedPacketConstance.transferTime, info.transferTime);
        sendMessage(message);
    }

    private void forwardMessage(String msgId) {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
        if (message != null) {
            // Only the body text is sent, so attributes are not carried over and a forwarded
            // packet arrives as plain text.
            sendTextMessage(message.getBody().getMessage());
        }
    }

    private void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    private void sendMessage(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        // Rereads the whole conversation so the new message shows at once.
        adapter.refresh();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points here, so closing an older chat
        // after a newer one opened keeps the newer one.
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    private class MessageAdapter extends BaseAdapter {

        /**
         * Starts empty so the list can ask for a count before the first refresh.
         */
        private List<EMMessage> messages = new ArrayList<>();

        void refresh() {
            // Replaces the list with the conversation's messages on each refresh.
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
            // Must cover every value getItemViewType returns, because ListView recycles rows
            // separately for each type.
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            // The order decides the type: a message that matches several kinds gets the first, so
            // a retract notice wins over packet attributes.
            if (RetractUtil.isRetractMsg(message)) {
                return 1;
            } else if (TransferUtil.isTransferMsg(message)) {
                return 2;
            } else if (!TextUtils.isEmpty(message.getStringAttribute(RedPacketConstance.redPacketId, null))) {
                // A packet type of "const" gives the random packet row (4); any other or missing
                // type gives the red packet row (3).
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
                    // Covers type 5; type 0 never gets here because getView returns a text row
                    // before asking for a presenter.
                    return new EaseChatVoiceCallPresenter();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // Text rows are a plain TextView from simple_list_item_1 and have no presenter.
            if (type == 0) {
                TextView row = (TextView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
                row.setText(getItem(position).getBody().getMessage());
                return row;
            }
            EaseChatRowPresenter presenter;
            if (convertView == null) {
                // A new row gets its presenter, which builds the row and is stored in its tag.
                presenter = newPresenter(type);
                convertView = presenter.createChatRow(ChatActivity.this, getItem(position), position, this);
                convertView.setTag(presenter);
            } else {
                // A recycled view is always of the same type, so its tag holds a presenter of the
                // right kind.
                presenter = (EaseChatRowPresenter) convertView.getTag();
            }
            // Binds the row to this position's message, whether the row is new or recycled.
            presenter.setup(getItem(position), position);
            return convertView;
        }
    }
}
