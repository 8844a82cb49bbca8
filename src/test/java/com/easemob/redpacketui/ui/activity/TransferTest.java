/*
 * Runs the transfer flow under Robolectric: the sender picks the transfer item in a one-to-one
 * chat, fills in the amount and note, and pays with her password, after which both users' change
 * on the server is checked. The first test then rebuilds the sent message as a received one and
 * signs in as the receiver to check the detail screen from that side, including the shared time
 * and the link to the change screen. The other tests cover the amount limits checked before
 * paying, and that recreating the transfer screen leaves one form fragment.
 */
package com.easemob.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.redpacket.utils.RedPacketConstance;
import com.easemob.redpacket.utils.TransferConstance;
import com.easemob.redpacket.widget.ChatRowTransfer;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.SHA256Util;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.dialog.PayPasswordDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.jalsalia.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stub.server.AppServer;

/** A transfer made from the chat, and its details on the sender's and the receiver's side. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AppServer.User ann;
    private AppServer.User bob;

    @Before
    public void setUp() throws Exception {
        AppServer server = AppServer.start();
        // Users are keyed by numeric ids, which the transfer screen and the detail texts show in
        // place of nicks.
        ann = server.addUser("1001", "t-1001", "Ann");
        bob = server.addUser("1002", "t-1002", "Bob");
        ann.change = 100;
        // ann pays with 123456; 100 in change covers 12.5 but not 50000.
        ann.rpPayPassword = SHA256Util.SHA256("123456");
        TestApp.signIn(context, ann);
    }

    private static ChatActivity chat(String peer) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", peer)).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next started intent off the queue and checks its target class before building
        // it; a second call finds the start after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the chat menu's "转账" and waits for the packet service's settings (the limits). */
    private static ActivityController<RPTransferActivity> openTransfer(ChatActivity chat) {
        // Unlike the packet test's menu helper, this loop keeps going after a match and does not
        // fail on a missing title, in which case getNextStartedActivity returns null.
        RoboMenu menu = new RoboMenu(chat);
        chat.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if ("转账".equals(menu.getItem(i).getTitle().toString())) {
                chat.onOptionsItemSelected(menu.getItem(i));
            }
        }
        Intent intent = shadowOf(chat).getNextStartedActivity();
        ActivityController<RPTransferActivity> transfer = Robolectric.buildActivity(RPTransferActivity.class, intent).setup();
        // Waits for the max transfer setting, which the amount checks in these tests depend on.
        TestApp.waitUntil(() -> !RPPreferenceManager.getInstance().getMaxTransferMoney().isEmpty());
        return transfer;
    }

    private static void transfer(RPTransferActivity transfer, String amount) {
        // Clicks without any wait, so callers either read the toast straight away or wait for the
        // pay dialog themselves.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((TextView) transfer.findViewById(R.id.et_transfer_money)).setText(amount);
        transfer.findViewById(R.id.btn_transfer_money).performClick();
    }

    private static View lastRow(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(com.jalsalia.app.R.id.list_messages);
        // Builds the last row with a null convertView, giving a fresh view whose click opens that
        // message's details.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void aTransferFromTheChatMovesTheMoneyAndItsDetailsShowOnBothSides() {
        ChatActivity annChat = chat("1002");
        RPTransferActivity transfer = openTransfer(annChat).get();
        // The name line shows the peer's id, 1002.
        assertEquals("1002", text(transfer, R.id.tv_transfer_name));
        ((TextView) transfer.findViewById(R.id.et_greetings)).setText("lunch");
        transfer(transfer, "12.5");
        TestApp.waitUntil(() -> transfer.getSupportFragmentManager().findFragmentByTag("pwdPayDialog") != null);
        PayPasswordDialog pay = (PayPasswordDialog) transfer.getSupportFragmentManager().findFragmentByTag("pwdPayDialog");
        // The typed 12.5 is shown as ￥12.50.
        assertEquals("￥12.50", ((TextView) pay.getView().findViewById(R.id.tv_pay_money_amount)).getText().toString());
        ((GridPasswordView) pay.getView().findViewById(R.id.et_pay_pwd)).setText("123456");
        TestApp.waitUntil(transfer::isFinishing);
        // 100 − 12.5 = 87.5 for the sender; the receiver gets the full 12.5.
        assertEquals(87.5, ann.change, 0.001);
        assertEquals(12.5, bob.change, 0.001);

        // the sender's chat shows the transfer; its row opens the details
        View row = lastRow(annChat);
        assertTrue(row instanceof ChatRowTransfer);
        assertEquals("lunch", ((TextView) row.findViewById(com.jalsalia.app.R.id.tv_transfer_message)).getText().toString());
        row.performClick();
        RPTransferDetailActivity sent = next(annChat, RPTransferDetailActivity.class);
        assertEquals("已转账给1002", text(sent, R.id.tv_transfer_detail));
        // On the sender's side the sign and the amount sit in two views that together read ￥12.50,
        // and the block holding the change link is hidden.
        assertEquals("￥12.50", text(sent, R.id.tv_transfer_detail_add) + text(sent, R.id.tv_transfer_detail_money));
        assertEquals(View.GONE, sent.findViewById(R.id.ll_transfer_detail_money).getVisibility());
        // The time is shown as date and time down to the second.
        assertTrue(text(sent, R.id.tv_transfer_detail_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // the message reaches the receiver, whose details link to the wallet that holds the money
        List<EMMessage> annMessages = EMClient.getInstance().chatManager().getConversation("1002").getAllMessages();
        EMMessage made = annMessages.get(annMessages.size() - 1);
        // Copies the body text and five transfer attributes into a new message for 1001, then
        // marks it as received from 1001 and stores it through sendMessage, so the receiver's
        // conversation gets a transfer row carrying the same time.
        EMMessage arrived = EMMessage.createTxtSendMessage(made.getBody().getMessage(), "1001");
        for (String key : new String[]{TransferConstance.Transfer, TransferConstance.TransferId,
                TransferConstance.moneynum, TransferConstance.message, RedPacketConstance.transferTime}) {
            arrived.setAttribute(key, made.getStringAttribute(key, null));
        }
        arrived.setFrom("1001");
        arrived.setDirection(EMMessage.Direct.RECEIVE);
        EMClient.getInstance().chatManager().sendMessage(arrived);
        // Switches the signed-in user to bob before opening his chat with 1001.
        TestApp.signIn(context, bob);
        ChatActivity bobChat = chat("1001");
        lastRow(bobChat).performClick();
        RPTransferDetailActivity received = next(bobChat, RPTransferDetailActivity.class);
        assertEquals("已收到1001的转账", text(received, R.id.tv_transfer_detail));
        assertEquals("12.50", text(received, R.id.tv_transfer_detail_money));
        assertEquals(View.VISIBLE, received.findViewById(R.id.ll_transfer_detail_money).getVisibility());
        // Both sides show the same time because transferTime was copied.
        assertEquals(text(sent, R.id.tv_transfer_detail_time), text(received, R.id.tv_transfer_detail_time));
        received.findViewById(R.id.tv_transfer_detail_change).performClick();
        RPChangeActivity wallet = next(received, RPChangeActivity.class);
        // The balance loads from the server, which now holds bob's 12.50.
        TestApp.waitUntil(() -> text(wallet, R.id.tv_change_balance).contains("12.50"));
    }

    @Test
    public void anAmountOutsideTheLimitsIsRefusedBeforePaying() {
        RPTransferActivity transfer = openTransfer(chat("1002")).get();
        transfer(transfer, "50000.01");
        // 50000.01 is a hundredth over the top limit and 0 is under 0.01, each with its own toast;
        // neither opens the pay dialog.
        assertEquals("转账金额需在0.01元到50000元之间", ShadowToast.getTextOfLatestToast());
        transfer(transfer, "0");
        assertEquals("转账金额有误", ShadowToast.getTextOfLatestToast());
        assertNull(transfer.getSupportFragmentManager().findFragmentByTag("pwdPayDialog"));
        // within the limits but over the change: paying by a card is offered
        transfer(transfer, "50000");
        // 50000 is inside the limits but over ann's 100 in change, so the add-card dialog opens
        // and no money moves.
        TestApp.waitUntil(() -> transfer.getSupportFragmentManager().findFragmentByTag("addCardDialog") != null);
        assertEquals(100, ann.change, 0.001);
    }

    @Test
    public void aRecreatedTransferScreenShowsOneForm() {
        ActivityController<RPTransferActivity> transfer = openTransfer(chat("1002"));
        // Recreating restores saved fragments; counting those in the form container checks that no
        // second form is added on top of the restored one.
        transfer.recreate();
        int forms = 0;
        for (Fragment fragment : transfer.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.transfer_fragment_container) {
                forms++;
            }
        }
        assertEquals(1, forms);
    }
}
