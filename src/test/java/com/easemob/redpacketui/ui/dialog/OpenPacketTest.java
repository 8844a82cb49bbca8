/*
 * Runs chat-level red packet flows against a stub server. Packets are created by raw HTTP posts as
 * a given user (post), put into ann's chat through the SDK's send callback (send), and delivered
 * to another chat as a synthesized incoming message (arrive). Each step signs in through chatAs,
 * opens ChatActivity, taps a message row, and then reads either the dialog tagged
 * randomDetailDialog or the RPDetailActivity started next, whose RecyclerView is measured and laid
 * out by hand before rows are bound. Server state, such as user.change, a packet's takes and the
 * event log, is checked alongside the screen. Because chatAs switches the user the SDK acts for,
 * it has to come before the taps that user makes.
 */
package com.easemob.redpacketui.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.redpacket.utils.RedPacketConstance;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPDetailActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.jalsalia.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.server.AppServer;
import stub.server.RedPacketRoutes;

/** Opening a packet from the chat by a tap on its row, its details, an ad packet. */
@RunWith(RobolectricTestRunner.class)
public class OpenPacketTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AppServer server;
    private AppServer.User ann;
    private AppServer.User bob;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        ann = user("1001");
        // Both users get an rpToken and membership of g1 from user(); ann alone starts with change
        // so that her sends can be paid.
        bob = user("1002");
        ann.change = 100;
    }

    private AppServer.User user(String id) {
        // The login token is "t-" plus the id, and the packet token "rp-" plus the id; the packet
        // token is what post sends, so the server treats each post as that user.
        AppServer.User user = server.addUser(id, "t-" + id, "U" + id);
        user.rpToken = "rp-" + id;
        user.groups.add("g1");
        return user;
    }

    /** A packet service request as the user (how another device would make it), answering its data. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> post(AppServer.User user, String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Params alternate name and value: ("Amount", "5.00", "Recipient", "1002") adds two
        // fields. An odd count throws ArrayIndexOutOfBoundsException at params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + path).header("x-auth-token", user.rpToken)
                .post(form.build()).build();
        // A new client per call; execute is synchronous, so the reply has been handled on the
        // server before post returns.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        // Only the "data" member of the JSON reply is returned; a reply without it yields null.
        return (Map<String, Object>) AppServer.GSON.fromJson(body, Map.class).get("data");
    }

    /** Ann sends a packet (as the send screens do), and it comes into her chat through the send callback. */
    private RedPacketInfo send(String... params) throws Exception {
        RedPacketInfo info = new RedPacketInfo();
        // The id is requested first, and the send then carries it with the greeting appended after
        // the caller's params.
        info.redPacketId = (String) post(ann, "/api/hongbao/generate-id").get("ID");
        post(ann, "/api/hongbao/send", concat(params, "ID", info.redPacketId, "Message", "Good luck"));
        info.redPacketType = "";
        info.redPacketGreeting = "Good luck";
        // Each test opens ann's chat before calling send, so the callback has her chat open when
        // it places the packet message.
        RedPacket.getInstance().getRPSendPacketCallback().onSendPacketSuccess(info);
        return info;
    }

    private static String[] concat(String[] a, String... b) {
        // For a of length 4 and b of length 4, the result has length 8 with a's items first.
        String[] all = new String[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** The packet's message reaches the chat of the user signed in now, from Ann. */
    private static void arrive(String chat, String packetId, String type) {
        // The sender is 1001 and the direction RECEIVE, so in the chat the packet stands as one
        // from ann rather than one sent by the signed-in user.
        EMMessage message = EMMessage.createTxtSendMessage("[红包]", chat);
        message.setAttribute(RedPacketConstance.redPacketId, packetId);
        message.setAttribute(RedPacketConstance.redPacketType, type);
        message.setFrom("1001");
        message.setDirection(EMMessage.Direct.RECEIVE);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** The user's chat, once it knows the user's nick from the server. */
    private ChatActivity chatAs(AppServer.User user, String peer) {
        TestApp.signIn(context, user);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", peer)).setup().get();
        // Waits until the SDK's init callback reports this user's nick, so the requests made after
        // a tap carry the right user.
        TestApp.waitUntil(() -> user.nick.equals(RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync().fromNickName));
        return chat;
    }

    private static void tapLastRow(ChatActivity chat) {
        // This id comes from the app's R, not the red packet R imported above, because the message
        // list belongs to the chat layout.
        ListView list = (ListView) chat.findViewById(com.jalsalia.app.R.id.list_messages);
        tapRow(chat, list.getAdapter().getCount() - 1);
    }

    private static void tapRow(ChatActivity chat, int position) {
        ListView list = (ListView) chat.findViewById(com.jalsalia.app.R.id.list_messages);
        // The row view is built straight from the adapter with no recycled view and is not
        // attached to the list, so the tap reaches only the row's own click listener.
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** Waits for the packet's dialog to show its state. */
    private static View dialog(ChatActivity chat) {
        // All three conditions are needed: the fragment added, its view created, and the state
        // text filled, which happens only after the server answers.
        TestApp.waitUntil(() -> {
            Fragment dialog = chat.getSupportFragmentManager().findFragmentByTag("randomDetailDialog");
            return dialog != null && dialog.getView() != null
                    && text(dialog.getView(), R.id.tv_random_detail_state).length() > 0;
        });
        return chat.getSupportFragmentManager().findFragmentByTag("randomDetailDialog").getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Removes the recorded launch, checks its target class, and builds that activity with the
        // same intent so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The details list once it holds at least that many rows, laid out on a phone's screen. */
    private static RecyclerView details(RPDetailActivity detail, int rows) {
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.money_detail_list);
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() >= rows);
        // Without a measure and layout pass the list has no size; 320 by 470 gives it a
        // phone-sized area, which the scroll in the group test relies on.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        return list;
    }

    private static String row(RecyclerView list, int position, int id) {
        // A fresh holder of the position's view type is bound by hand, so any position can be read
        // whether or not it is laid out on screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return text(holder.itemView, id);
    }

    @Test
    public void aPacketIsOpenedOnceFromItsRowAndTheSenderSeesItTaken() throws Exception {
        ChatActivity annChat = chatAs(ann, "1002");
        RedPacketInfo packet = send("Amount", "5.00", "Recipient", "1002");
        tapLastRow(annChat);
        // Ann opens her own one-to-one packet before anyone has taken it.
        assertEquals("红包未被领取", text(dialog(annChat), R.id.tv_random_detail_state));

        // The message goes into the conversation keyed by 1001, which is bob's chat with ann.
        arrive("1001", packet.redPacketId, "");
        ChatActivity bobChat = chatAs(bob, "1001");
        tapLastRow(bobChat);
        View opened = dialog(bobChat);
        assertEquals("￥5.00", text(opened, R.id.tv_random_detail_amount));
        assertEquals("已存入零钱", text(opened, R.id.tv_random_detail_state));
        assertEquals("来自1001", text(opened, R.id.tv_random_detail_from_name));
        // Bob started with 0 change, so 5 is exactly the packet's amount.
        assertEquals(5, bob.change, 0.001);

        // a second open takes nothing and shows the details with the share taken before
        bobChat.getSupportFragmentManager().findFragmentByTag("randomDetailDialog").getView()
                .findViewById(R.id.rl_random_detail_closed).performClick();
        tapLastRow(bobChat);
        // A second open starts the details activity and shows a toast instead of the dialog, so
        // the wait is on the started activity.
        TestApp.waitUntil(() -> shadowOf(bobChat).peekNextStartedActivity() != null);
        assertEquals("你已经领过这个红包了", ShadowToast.getTextOfLatestToast());
        // At least 3 rows: row 0 holds the amount and sender, row 1 holds bob as the taker.
        RecyclerView list = details(next(bobChat, RPDetailActivity.class), 3);
        assertEquals("￥5.00", row(list, 0, R.id.tv_money_amount));
        assertEquals("U1001", row(list, 0, R.id.tv_money_sender));
        assertEquals("U1002", row(list, 1, R.id.tv_money_to_user));
        // Still 5, so the second open took nothing.
        assertEquals(5, bob.change, 0.001);

        ChatActivity annAgain = chatAs(ann, "1002");
        tapLastRow(annAgain);
        // The same sender's view of the packet now reads as taken.
        assertEquals("红包已被领取", text(dialog(annAgain), R.id.tv_random_detail_state));
    }

    @Test
    public void aGroupPacketShowsWhoTookHowMuchPageByPageAndAnEmptiedOneSaysSo() throws Exception {
        chatAs(ann, "g1");
        // 12.00 split randomly into 12 shares for group g1.
        RedPacketInfo packet = send("Amount", "12.00", "GroupId", "g1", "Count", "12", "Type", "rand");
        // Eleven other users, with ids "200" through "2010", take shares directly on the server,
        // leaving one share for bob.
        for (int i = 0; i < 11; i++) {
            post(user("20" + i), "/api/hongbao/receive", "ID", packet.redPacketId, "Nickname", "U20" + i);
        }
        arrive("g1", packet.redPacketId, "rand");
        ChatActivity bobChat = chatAs(bob, "g1");
        tapLastRow(bobChat);
        TestApp.waitUntil(() -> shadowOf(bobChat).peekNextStartedActivity() != null);
        RPDetailActivity detail = next(bobChat, RPDetailActivity.class);
        // 11 rows are the header plus the first ten of the twelve takers.
        RecyclerView list = details(detail, 11);
        assertTrue(row(list, 0, R.id.tv_money_status).startsWith("12个红包，"));
        assertEquals(11, list.getAdapter().getItemCount()); // the header and the first page of takers
        // Scrolling to the last row, position 10, is what brings the next page; the list is laid
        // out again before waiting for at least 14 rows.
        list.scrollToPosition(10);
        details(detail, 11);
        details(detail, 14);
        // Bob took last, so with the header at 0 and takers from 1 he is read at 12.
        assertEquals("U1002", row(list, 12, R.id.tv_money_to_user));
        double taken = 0;
        for (RedPacketRoutes.Take take : server.redPackets.packets.get(packet.redPacketId).takes) {
            taken += take.money;
        }
        // The server's twelve takes add up to 1200 in its own units, the whole 12.00, so nothing
        // is left for carl.
        assertEquals(1200, taken, 0.001);

        AppServer.User carl = user("1003");
        // Carl is a new member of g1 who gets the same, already emptied, packet.
        arrive("g1", packet.redPacketId, "rand");
        ChatActivity carlChat = chatAs(carl, "g1");
        tapLastRow(carlChat);
        assertEquals("红包已领完或已过期", text(dialog(carlChat), R.id.tv_random_detail_state));

        // the sender's own packet opens its details
        ChatActivity annChat = chatAs(ann, "g1");
        // Row 0 of ann's g1 chat is the packet she sent at the start of this test.
        tapRow(annChat, 0);
        TestApp.waitUntil(() -> shadowOf(annChat).peekNextStartedActivity() != null);
        RecyclerView sent = details(next(annChat, RPDetailActivity.class), 11);
        // The sender's header also states the total, unlike the taker's header read above.
        assertTrue(row(sent, 0, R.id.tv_money_status).startsWith("12个红包共12.00元，"));
    }

    @Test
    public void anAdPacketIsReceivedAndItsStepsAreCounted() throws Exception {
        RedPacketRoutes.Packet ad = server.redPackets.addAdvert("Acme", "Try our tea", "http://tea.example/", 1000, 10);
        arrive("Acme", ad.id, "advert");
        ChatActivity bobChat = chatAs(bob, "Acme");
        tapLastRow(bobChat);
        TestApp.waitUntil(() -> shadowOf(bobChat).peekNextStartedActivity() != null);
        RPDetailActivity detail = next(bobChat, RPDetailActivity.class);
        // The receive button turns visible only after the ad's data has loaded into the details
        // activity.
        TestApp.waitUntil(() -> detail.findViewById(R.id.btn_click_received).getVisibility() == View.VISIBLE);
        assertEquals("Acme", text(detail.getWindow().getDecorView(), R.id.tv_ad_sponsor_name));
        assertEquals("Try our tea", text(detail.getWindow().getDecorView(), R.id.tv_ad_receive_greeting));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        detail.findViewById(R.id.btn_click_received).performClick();
        TestApp.waitUntil(() -> detail.findViewById(R.id.ad_ll_extra).getVisibility() == View.VISIBLE);
        // Bob starts with 0, so his change after receiving is exactly the ad's share, formatted to
        // two decimals.
        assertEquals("￥" + String.format("%.2f", bob.change),
                text(detail.getWindow().getDecorView(), R.id.tv_ad_money));
        assertTrue(bob.change > 0);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        detail.findViewById(R.id.tv_check_land).performClick();
        // Tapping the landing link starts an activity whose data is the ad's landing URL.
        assertEquals("http://tea.example/", shadowOf(detail).getNextStartedActivity().getDataString());
        // The server logs the three ad events in order, view, receive and land; the last one
        // carries the ad's id as rpid.
        TestApp.waitUntil(() -> server.packets.log.size() == 3);
        assertEquals("ad.view ad.receive ad.land", server.packets.log.get(0).get("name") + " "
                + server.packets.log.get(1).get("name") + " " + server.packets.log.get(2).get("name"));
        assertEquals(ad.id, server.packets.log.get(2).get("rpid"));
    }
}
