/*
 * Drives the chat screens against AppServer. Each test signs in a user who has two friends, opens
 * activities the way taps would, and reads what the message list shows. The helpers chain the
 * screens: next builds whatever activity the previous one started, pick chooses a row in a contact
 * or group list and confirms the dialog, and send types into the input box and taps send. The
 * tests cover forwarding to a friend or a group, sending an emoji, the group list's empty and
 * failure states, and the row type chosen for each kind of incoming message.
 */
package com.hyphenate.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetor.yuanxin.util.HttpUtil;
import com.easemob.redpacket.widget.ChatRowRandomPacket;
import com.easemob.redpacket.widget.ChatRowRedPacket;
import com.easemob.redpacket.widget.ChatRowRetract;
import com.easemob.redpacket.widget.ChatRowTransfer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.widget.ChatRowVoiceCall;
import com.jalsalia.app.MainActivity;
import com.jalsalia.app.R;
import com.jalsalia.app.TestApp;
import com.renlavex.common.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * A new server and user are made for each test; tests add groups to me before opening screens
     * that read them.
     */
    private AppServer server;
    private AppServer.User me;

    @Before
    public void setUp() throws Exception {
        // Users are added before signIn, which writes the user's id and token to the preferences,
        // so screens request data as this user.
        server = AppServer.start();
        me = server.addUser("1001", "token-1001", "Ming");
        me.friends.add(server.addUser("1002", "token-1002", "Bob"));
        me.friends.add(server.addUser("1003", "token-1003", "Amy"));
        TestApp.signIn(RuntimeEnvironment.getApplication(), me);
    }

    /** Starts the activity the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails if the started intent targets another class; building with that same intent passes
        // its extras on to the new activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the list to fill, taps the row with that name and confirms the dialog. */
    private static void pick(Activity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.listviewid);
        // The list fills from a network answer, so rows exist only after waitUntil has pumped the
        // main looper. The loop below has no end condition, so the name must be in the list.
        TestApp.waitUntil(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; ; i++) {
            // Rows are built with getView rather than read from the screen, so rows outside the
            // visible area are found too.
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
            if (name.equals(row.getText().toString())) {
                // performItemClick with a null view still calls the list's item click listener
                // with this position.
                list.performItemClick(null, i, i);
                break;
            }
        }
        // The tap is expected to open a confirm dialog that names the chosen entry. Tapping its
        // positive button and then idling the main looper lets posted work run, so the next screen
        // has started before next is called.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains(name));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView messages(ChatActivity chat) {
        return (ListView) chat.findViewById(R.id.list_messages);
    }

    /**
     * Assumes the newest row is a plain TextView, which holds for text messages; other kinds of
     * row are checked in eachKindOfMessageShowsItsOwnRow.
     */
    private static String lastMessage(ChatActivity chat) {
        ListView list = messages(chat);
        int last = list.getAdapter().getCount() - 1;
        return ((TextView) list.getAdapter().getView(last, null, list)).getText().toString();
    }

    /**
     * The text is appended rather than set, so anything already typed stays in front; the emoji
     * test relies on this for its typed prefix.
     */
    private static void send(ChatActivity chat, String text) {
        ((TextView) chat.findViewById(com.quaribex.R.id.circleEt)).append(text);
        chat.findViewById(com.quaribex.R.id.tv_send).performClick();
    }

    @Test
    public void aMessageForwardedToAFriendArrivesInThatChat() {
        // Goes in through the launcher: the entry with this title is expected to open the contact
        // picker.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.main_entries);
        // Each child is cast to TextView and each match is clicked with no break, so duplicate
        // titles would each start a screen.
        for (int i = 0; i < entries.getChildCount(); i++) {
            if ("和好友聊天".equals(((TextView) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
            }
        }
        CreateChatActivity friends = next(main, CreateChatActivity.class);
        pick(friends, "Bob");
        ChatActivity bobChat = next(friends, ChatActivity.class);
        // The picker is expected to finish itself once it has opened the chat.
        assertTrue(friends.isFinishing());
        send(bobChat, "see you at six");
        assertEquals("see you at six", lastMessage(bobChat));

        ListView list = messages(bobChat);
        // Calls the long-click listener directly on the newest row; this is expected to open the
        // picker again to forward that message.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getAdapter().getCount() - 1, 0);
        CreateChatActivity forward = next(bobChat, CreateChatActivity.class);
        pick(forward, "Amy");
        ChatActivity amyChat = next(forward, ChatActivity.class);
        // After forwarding, the first chat is expected to close, and the new chat is expected to
        // carry the chosen friend's title and show the forwarded text as its newest row.
        assertTrue(bobChat.isFinishing());
        assertEquals("Amy", amyChat.getTitle().toString());
        assertEquals("see you at six", lastMessage(amyChat));
    }

    @Test
    public void aMessageForwardedToAGroupArrivesInTheGroupChat() {
        // The group must be on the user before the group list asks the server for it.
        me.groups.add("Hiking");
        // Opened directly with the userId extra, skipping the launcher.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "Bob")).setup().get();
        send(chat, "route attached");
        ListView list = messages(chat);
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getAdapter().getCount() - 1, 0);
        CreateChatActivity forward = next(chat, CreateChatActivity.class);
        // From the forward picker, the creategroup button leads to the group list, where a group
        // is chosen the same way as a friend.
        forward.findViewById(R.id.creategroup).performClick();
        CreateGroupActivity groups = next(forward, CreateGroupActivity.class);
        pick(groups, "Hiking");
        ChatActivity groupChat = next(groups, ChatActivity.class);
        assertEquals("Hiking", groupChat.getTitle().toString());
        assertEquals("route attached", lastMessage(groupChat));
    }

    @Test
    public void anEmojiPickedInThePanelIsTypedAndSent() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "Amy")).setup().get();
        // The panel is looked up before the tap so its visibility can be checked after it; idleFor
        // moves the looper clock 100 ms ahead so delayed posts run too.
        View panel = chat.findViewById(com.quaribex.R.id.emoji_container);
        chat.findViewById(com.quaribex.R.id.img_emo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The emoji grid is the root view of the fragment held in fragment_emoji.
        GridView grid = (GridView) chat.getSupportFragmentManager()
                .findFragmentById(com.quaribex.R.id.fragment_emoji).getView();
        ((TextView) chat.findViewById(com.quaribex.R.id.circleEt)).append("hi ");
        // Position 0 is expected to append its emoji after the typed prefix, and sending is
        // expected to clear the input box.
        grid.performItemClick(null, 0, 0);
        chat.findViewById(com.quaribex.R.id.tv_send).performClick();
        assertEquals("hi \uD83D\uDE00", lastMessage(chat));
        assertEquals("", ((TextView) chat.findViewById(com.quaribex.R.id.circleEt)).getText().toString());
    }

    @Test
    public void theGroupListStaysEmptyWithoutGroupsAndTellsFailures() throws Exception {
        // The user has no groups, so the list stays empty and no toast appears.
        ListView list = openGroups();
        assertEquals(0, list.getAdapter().getCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A second server start with no users added is expected to give the group-info failure
        // text. A server that is started and then stopped is expected to give the
        // connection-failure constant.
        AppServer.start();
        openGroups();
        assertEquals("群组信息无法获取", ShadowToast.getTextOfLatestToast());

        AppServer.start().stop();
        openGroups();
        assertEquals(Constants.CONNECT_SERVER_FAILED, ShadowToast.getTextOfLatestToast());
    }

    /** A message that came into the chat with Carl, with the given attribute keys and values. */
    private static void arrive(String text, String... attributes) {
        // Each message is created as a text send message to that conversation and sent through the
        // chat manager, so it is there when the chat opens. Attributes come in key, value pairs;
        // an odd count throws ArrayIndexOutOfBoundsException at attributes[i + 1].
        EMMessage message = EMMessage.createTxtSendMessage(text, "Carl");
        for (int i = 0; i < attributes.length; i += 2) {
            message.setAttribute(attributes[i], attributes[i + 1]);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachKindOfMessageShowsItsOwnRow() {
        // Seven messages are stored in this order: plain, retract, voice call, avg packet, const
        // packet with amount, transfer, rand packet. The first six rows are checked by type and
        // text, and the seventh is used to test view reuse.
        arrive("hello");
        arrive("", "INSERT", "Carl recalled a message");
        arrive("call 00:42", ChatActivity.MESSAGE_ATTR_VOICE_CALL, "1");
        arrive("[packet]", "redPacketId", "p1", "redPacketType", "avg", "redPacketGreeting", "Good luck");
        arrive("[packet]", "redPacketId", "p2", "redPacketType", "const", "redPacketGreeting", "Cheers",
                "redPacketAmount", "6.66");
        arrive("[transfer]", "Transfer", "transfer", "TransferId", "t1", "moneynum", "20.00", "message", "lunch");
        arrive("[packet]", "redPacketId", "p3", "redPacketType", "rand", "redPacketGreeting", "For all");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "Carl")).setup().get();
        ListView list = messages(chat);
        // Each row is made with a null convertView, so each gets a new view of the type its
        // message asks for.
        View[] rows = new View[6];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        assertEquals("hello", ((TextView) rows[0]).getText().toString());
        assertTrue(rows[1] instanceof ChatRowRetract);
        assertEquals("Carl recalled a message", text(rows[1], com.easemob.redpacket.R.id.text));
        assertTrue(rows[2] instanceof ChatRowVoiceCall);
        assertEquals("call 00:42", text(rows[2], R.id.tv_chatcontent));
        assertTrue(rows[3] instanceof ChatRowRedPacket);
        assertEquals("Good luck", text(rows[3], R.id.tv_money_greeting));
        assertTrue(rows[4] instanceof ChatRowRandomPacket);
        assertEquals("Cheers", text(rows[4], R.id.tv_money_greeting));
        // The amount attribute 6.66 is shown with a currency sign in front, and the transfer's
        // moneynum 20.00 is shown the same way.
        assertEquals("￥6.66", text(rows[4], R.id.tv_money_amount));
        assertTrue(rows[5] instanceof ChatRowTransfer);
        assertEquals("￥20.00", text(rows[5], R.id.tv_transfer_amount));
        assertEquals("lunch", text(rows[5], R.id.tv_transfer_message));

        // a row the list hands back is set up for the message it now shows
        assertEquals(rows[3], list.getAdapter().getView(6, rows[3], list));
        // Position 6 is the rand packet. Passing row 3 back as convertView is expected to return
        // that same view with the new greeting, so reuse must rebind the text and not only keep
        // the view type.
        assertEquals("For all", text(rows[3], R.id.tv_money_greeting));
    }

    /** Opens the group list and waits until the server's answer (or the failure) is handled. */
    private static ListView openGroups() {
        // Each call builds a new group screen and waits until the HTTP client's dispatcher has no
        // running calls, so the answer or failure is handled before the caller reads the list or
        // the latest toast.
        CreateGroupActivity groups = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        TestApp.waitUntil(() -> HttpUtil.getClient().dispatcher().runningCallsCount() == 0);
        return (ListView) groups.findViewById(R.id.listviewid);
    }
}
