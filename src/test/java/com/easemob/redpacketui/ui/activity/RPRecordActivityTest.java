/*
 * Tests the packet records screen against a stub server where two users, each with a packet token,
 * pay password and balance of 100, exchange packets through the packet SDK's send and unfold
 * presenters before the screen opens. The presenters report to proxy views that record each called
 * method's name in answers. answer waits for and removes the oldest name, so each send or unfold
 * is confirmed in order before the next starts. The token in RPPreferenceManager is switched to
 * the acting user before each presenter runs, since sender and receiver take turns on one shared
 * preference.
 */
package com.easemob.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.SendPacketContract;
import com.easemob.redpacketsdk.contract.UnfoldPacketContract;
import com.easemob.redpacketsdk.presenter.impl.SendPacketPresenter;
import com.easemob.redpacketsdk.presenter.impl.UnfoldPacketPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.jalsalia.app.TestApp;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stub.server.AppServer;

/** The packet records, opened from the launcher: received and sent, with their totals, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class RPRecordActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Method names called on any proxy view, oldest first; filled by the proxies and consumed by
     * answer.
     */
    private final List<String> answers = new ArrayList<>();
    private AppServer server;
    private AppServer.User ann;
    private AppServer.User bob;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        ann = user("ann", "Ann");
        bob = user("bob", "Bob");
        TestApp.signIn(context, ann);
    }

    private AppServer.User user(String id, String nick) {
        AppServer.User user = server.addUser(id, "t-" + id, nick);
        // sendAndOpen sets this token to act as the user.
        user.rpToken = "rp-" + id;
        // Matches the payPwd that sendAndOpen puts on every packet.
        user.rpPayPassword = "123456";
        user.change = 100;
        return user;
    }

    /** A view that notes the name of each method called. */
    private <V> V view(Class<V> type) {
        // The handler returns null for every call, which suits the void callbacks of the views
        // used here.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            answers.add(method.getName());
            return null;
        }));
    }

    private String answer() {
        TestApp.waitUntil(() -> !answers.isEmpty());
        // Removing the name makes the next answer call wait for a new one.
        return answers.remove(0);
    }

    /** One user sends the other a packet, which the other opens. */
    private void sendAndOpen(AppServer.User from, AppServer.User to, String amount) {
        // The send is made with the sender's token.
        RPPreferenceManager.getInstance().setRPToken(from.rpToken);
        RedPacketInfo info = new RedPacketInfo();
        info.redPacketAmount = amount;
        info.redPacketGreeting = "恭喜发财";
        info.fromNickName = from.nick;
        info.payPwd = "123456";
        info.chatType = 1;
        info.redPacketType = "avg";
        info.toUserId = to.id;
        info.toNickName = to.nick;
        SendPacketPresenter send = new SendPacketPresenter();
        send.attachView(view(SendPacketContract.View.class));
        send.sendRedPacket(info);
        // The first view call must be sendPacketToChat; any other first call fails the test here.
        assertEquals("sendPacketToChat", answer());
        // The same info is then unfolded with the receiver's token.
        RPPreferenceManager.getInstance().setRPToken(to.rpToken);
        UnfoldPacketPresenter unfold = new UnfoldPacketPresenter();
        unfold.attachView(view(UnfoldPacketContract.View.class));
        unfold.unfoldRedPacket(info);
        assertEquals("showRedPacketDetail", answer());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for the list and the packet service's settings (no request stays unanswered after the test). */
    private static void waitForList(RecyclerView list, int items) {
        // A non-empty owner name marks that the packet settings have arrived too.
        TestApp.waitUntil(() -> list.isShown() && list.getAdapter().getItemCount() == items && list.getChildCount() == items
                && !TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName()));
    }

    @Test
    public void receivedAndSentRecordsShowTheirTotalsAndTheSentOnesComeInPages() throws Exception {
        // Ann receives one packet of 2.50 from Bob and sends Bob twelve of 1.00.
        sendAndOpen(bob, ann, "2.50");
        for (int i = 1; i <= 12; i++) {
            sendAndOpen(ann, bob, "1.00");
        }
        RPRecordActivity records = TestApp.openEntry("红包记录");
        RecyclerView list = (RecyclerView) records.findViewById(R.id.record_list);
        // The received view holds a header with the total, Bob's packet, and a final item of view
        // type 4, so 3 items.
        waitForList(list, 3);
        assertEquals("收到的红包", text(records.findViewById(R.id.title_bar), R.id.title));
        assertEquals("￥2.50", text(list.getChildAt(0), R.id.tv_received_money_amount));
        assertEquals("共收到红包1个", text(list.getChildAt(0), R.id.tv_received_count));
        assertEquals("Bob", text(list.getChildAt(1), R.id.tv_money_to_user));
        assertEquals("2.50元", text(list.getChildAt(1), R.id.tv_item_money_amount));
        assertEquals(4, list.getAdapter().getItemViewType(2));

        // The title bar's right button opens a popup whose send choice switches the list to sent
        // records.
        records.findViewById(R.id.right_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_choose_send).performClick();
        // Position 0 changes to view type 2, the header that holds the sent totals.
        TestApp.waitUntil(() -> list.getAdapter().getItemViewType(0) == 2 && list.getChildCount() > 0);
        assertEquals("发出的红包", text(records.findViewById(R.id.title_bar), R.id.title));
        // The header totals all twelve packets, 12 × 1.00 = ￥12.00.
        assertEquals("￥12.00", text(list.getChildAt(0), R.id.tv_send_money_amount));
        assertEquals("共发出红包12个", text(list.getChildAt(0), R.id.tv_send_money_count));
        // 11 items is fewer than the 14 of the full list, so the first page does not yet hold all
        // twelve records.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("已领完1/1个", text(list.getChildAt(1), R.id.tv_item_status));

        // at the end of the list the next page comes, then the end is shown
        list.scrollToPosition(10);
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == 14);
        assertEquals(4, list.getAdapter().getItemViewType(13));
    }

    @Test
    public void aFailedSignInShowsTheServersMessageAndRetryLoadsTheRecords() throws Exception {
        // A stale login token makes the first load fail.
        PreferenceUtils.write(context, LoginHelper.PREF_FILE, LoginHelper.TOKEN, "stale");
        RPRecordActivity records = TestApp.openEntry("红包记录");
        View retry = records.findViewById(R.id.tv_error_retry);
        TestApp.waitUntil(retry::isShown);
        // The error view shows the server's message.
        assertEquals("用户未登录", text(records.getWindow().getDecorView(), R.id.tv_error_hint));

        TestApp.signIn(context, ann);
        retry.performClick();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.record_list);
        // With nothing received, Ann gets just the header, with a total of ￥0.00.
        waitForList(list, 1);
        assertEquals("￥0.00", text(list.getChildAt(0), R.id.tv_received_money_amount));
    }
}
