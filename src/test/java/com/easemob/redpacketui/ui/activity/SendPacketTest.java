/*
 * Runs the send-a-packet flows under Robolectric against the in-process AppServer, starting each
 * flow from a chat's options menu or from a blank host activity, then typing into views and
 * tapping them as a user would. Every test gets a new server in setUp, with three users in group
 * g1 and the sender signed in holding 100 in change and the hash of 123456 as pay password. The
 * helpers chain in one order: open the chat, pick a menu item, wait for the packet screen and its
 * limits, fill the form, tap send, then find each pay dialog by its fragment tag and answer it.
 * Each result is checked on both sides: the server's packet records and the sender's change, and
 * the message that lands in the conversation.
 */
package com.easemob.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacket.utils.RedPacketConstance;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.SHA256Util;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.dialog.PayTipsDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import stub.billing.Billing;
import stub.server.AppServer;
import stub.server.RedPacketRoutes;
import stub.server.WalletRoutes;

/** Sending a red packet from the chat and paying for it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SendPacketTest {

    /**
     * The Robolectric application context, used to build intents and to sign in.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built anew in setUp for each test; assertions read its packet records, wallet and device
     * sets directly.
     */
    private AppServer server;
    /**
     * The signed-in sender; tests set her change, phone and pay password before opening screens,
     * and assertions read her change afterwards.
     */
    private AppServer.User ann;
    private AppServer.User bob;
    private AppServer.User cat;

    /**
     * Adds three users to group g1, makes bob ann's friend, and gives ann 100 in change, a phone
     * whose last four digits later appear in masked SMS tips, and the SHA-256 of 123456 as pay
     * password, so typing 123456 passes the check and 111111 fails it. Signing in comes last, so
     * the app starts with this state already on the server.
     */
    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        ann = server.addUser("ann", "t-ann", "Ann");
        bob = server.addUser("bob", "t-bob", "Bob");
        cat = server.addUser("cat", "t-cat", "Cat");
        for (AppServer.User user : Arrays.asList(ann, bob, cat)) {
            user.groups.add("g1");
        }
        ann.friends.add(bob);
        ann.change = 100;
        ann.phone = "13912345678";
        ann.rpPayPassword = SHA256Util.SHA256("123456");
        TestApp.signIn(context, ann);
    }

    /**
     * Moves the shadow clock a second forward before each click, so consecutive taps are a second
     * apart in uptime, then gives waitUntil one pass with a condition that already holds before
     * the caller reads the views.
     */
    private static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        TestApp.waitUntil(() -> true);
    }

    /**
     * Sets the text directly rather than sending key events; text watchers on the field still see
     * the change. A view that is not an EditText fails the cast.
     */
    private static void type(View input, String text) {
        ((EditText) input).setText(text);
        TestApp.waitUntil(() -> true);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The dialog shown under that tag, once its view is up. */
    private static View dialog(FragmentActivity activity, String tag) {
        // Polls until the fragment under this tag exists, has its view built and has its dialog
        // showing; a fragment under the tag that is not a DialogFragment fails the cast.
        TestApp.waitUntil(() -> {
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return dialog != null && dialog.getView() != null && ((DialogFragment) dialog).getDialog().isShowing();
        });
        // Looked up again after the wait, since the lambda above cannot hand the fragment out.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Taps a row of a list whose rows report taps by touch. */
    private static void tapRow(RecyclerView list, int position) {
        // Position counts laid-out children, not adapter items, so a row the list has not laid out
        // keeps this waiting.
        TestApp.waitUntil(() -> list.getChildCount() > position);
        View row = list.getChildAt(position);
        // Down and up go to the list, not the row, at x 10 and the row's vertical middle, 10 ms
        // apart, so the list's touch handling sees a short tap; for a row spanning 0 to 100, y is
        // 50.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
        TestApp.waitUntil(() -> true);
    }

    /** Ann's chat, once it knows her nick from the server. */
    private ChatActivity openChat(String peer) {
        // Drops the controller; tests that need lifecycle steps call chatController instead.
        return chatController(peer).get();
    }

    private ActivityController<ChatActivity> chatController(String peer) {
        Intent intent = new Intent(context, ChatActivity.class).putExtra("userId", peer);
        // setup() runs create, start and resume before the wait below.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // Waits until the packet SDK's current-user callback reports ann's nick, which the first
        // test later expects as the packet's sender nick.
        TestApp.waitUntil(() -> ann.nick.equals(RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync().fromNickName));
        return chat;
    }

    private static void menu(ChatActivity chat, String title) {
        // Inflates the chat's options menu into a fresh RoboMenu and selects the first item whose
        // title matches exactly; a missing title fails the test with AssertionError instead of
        // doing nothing.
        RoboMenu menu = new RoboMenu(chat);
        chat.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(item.getTitle().toString())) {
                chat.onOptionsItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The packet screen the chat opened, once it is signed in to the packet service. */
    private static RPRedPacketActivity packetScreen(Activity from, int sendButton) {
        // Peeks first so the wait does not consume the intent; getNextStartedActivity then takes
        // it off the queue, so a second call for the same start would find nothing.
        TestApp.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Robolectric only records started activities, so the screen is built by hand from the
        // intent the chat started.
        RPRedPacketActivity screen = Robolectric.buildActivity(RPRedPacketActivity.class, intent).setup().get();
        // the limits come with the settings, which follow the token
        TestApp.waitUntil(() -> screen.findViewById(sendButton).isShown()
                && !TextUtils.isEmpty(RPPreferenceManager.getInstance().getLimit()));
        return screen;
    }

    private RPRedPacketActivity packetScreen(RedPacketInfo info, ArrayList<RedPacketInfo> members, int sendButton) {
        // Every packet from this overload is sent by ann; members may be null, which the
        // single-chat and tip tests pass.
        info.fromUserId = ann.id;
        Intent intent = new Intent(context, RPRedPacketActivity.class).putExtra("red_packet_info", info)
                .putParcelableArrayListExtra("group_members", members);
        // A blank activity starts the intent so packetScreen can take it from that activity's
        // started-activity queue, as it does for a chat.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(intent);
        return packetScreen(host, sendButton);
    }

    private RedPacketInfo toBob() {
        RedPacketInfo info = new RedPacketInfo();
        // Chat type 1 is the one-to-one case used with bob; the group tests set 2 and a group id
        // instead.
        info.chatType = 1;
        info.toUserId = bob.id;
        info.toNickName = bob.nick;
        return info;
    }

    private static RedPacketInfo member(AppServer.User user) {
        // Only the recipient id and nick are filled in, as the rows of the member list need.
        RedPacketInfo info = new RedPacketInfo();
        info.toUserId = user.id;
        info.toNickName = user.nick;
        return info;
    }

    /** Types the pay password into the pay dialog and waits for the screen to close. */
    private static void payWithPassword(RPRedPacketActivity screen, String password) {
        // Only types the password; each caller then waits for isFinishing, or for the dialog a
        // failure brings up.
        type(dialog(screen, "pwdPayDialog").findViewById(R.id.et_pay_pwd), password);
    }

    private RedPacketRoutes.Packet onlyPacket() {
        // Fails unless exactly one packet exists, so it cannot be used once a second packet is
        // stored.
        assertEquals(1, server.redPackets.packets.size());
        return server.redPackets.packets.values().iterator().next();
    }

    private static EMMessage lastMessage(String chat) {
        // Throws IndexOutOfBoundsException if the conversation has no messages.
        List<EMMessage> messages = EMClient.getInstance().chatManager().getConversation(chat).getAllMessages();
        return messages.get(messages.size() - 1);
    }

    /**
     * Amounts reach the server in hundredths: the typed 10 becomes 1000, change goes 100 − 10 =
     * 90, and the message carries the amount as 10.00.
     */
    @Test
    public void aPacketPaidWithThePasswordTakesTheChangeAndComesIntoTheChat() {
        ChatActivity chat = openChat(bob.id);
        menu(chat, "红包");
        RPRedPacketActivity screen = packetScreen(chat, R.id.btn_single_put_money);
        assertEquals("发红包", text(screen.findViewById(R.id.title)));
        type(screen.findViewById(R.id.et_money_amount), "10");
        type(screen.findViewById(R.id.et_greetings), "生日快乐");
        // The total line already shows the typed 10 as ￥10.00 before anything is sent.
        assertEquals("￥10.00", text(screen.findViewById(R.id.tv_money)));
        tap(screen.findViewById(R.id.btn_single_put_money));

        payWithPassword(screen, "123456");
        TestApp.waitUntil(screen::isFinishing);
        RedPacketRoutes.Packet packet = onlyPacket();
        // A delta of 0 asserts change is exactly 90.
        assertEquals(90, ann.change, 0);
        assertEquals(1000, packet.amount);
        assertEquals(bob.id, packet.recipient);
        assertEquals("Ann", packet.senderNick);
        EMMessage message = lastMessage(bob.id);
        // The chat message is tied to the server record through the packet id attribute.
        assertEquals(packet.id, message.getStringAttribute(RedPacketConstance.redPacketId, null));
        assertEquals("生日快乐", message.getStringAttribute(RedPacketConstance.redPacketGreeting, null));
        assertEquals("10.00", message.getStringAttribute(RedPacketConstance.redPacketAmount, null));
    }

    @Test
    public void groupPacketsKeepToTheLimitsAndAMemberPacketGoesToThePickedMember() {
        ChatActivity chat = openChat("g1");
        menu(chat, "红包");
        RPRedPacketActivity screen = packetScreen(chat, R.id.btn_group_put_money);
        View send = screen.findViewById(R.id.btn_group_put_money);
        View tip = screen.findViewById(R.id.tv_popup_msg);
        type(screen.findViewById(R.id.et_money_count), "2");
        type(screen.findViewById(R.id.et_money_amount), "0.01");
        assertEquals("单个红包金额不可低于0.01元", text(tip));
        assertFalse(send.isEnabled());
        type(screen.findViewById(R.id.et_money_amount), "500");
        assertEquals("单个红包金额不可超过200.00元", text(tip));
        type(screen.findViewById(R.id.et_money_count), "101");
        assertEquals("一次最多可发100个红包", text(tip));
        type(screen.findViewById(R.id.et_money_count), "2");
        type(screen.findViewById(R.id.et_money_amount), "3");
        // Tapping the type info switches the amount field to per packet, so 3 for each of 2
        // packets gives ￥6.00, and the server stores type avg with shares 300 and 300.
        tap(screen.findViewById(R.id.tv_type_info));
        assertEquals("单个金额", text(screen.findViewById(R.id.tv_total_money)));
        assertEquals("￥6.00", text(screen.findViewById(R.id.tv_money)));
        // Valid input hides the tip left by the earlier limits.
        assertFalse(tip.isShown());
        tap(send);
        payWithPassword(screen, "123456");
        TestApp.waitUntil(screen::isFinishing);
        RedPacketRoutes.Packet packet = onlyPacket();
        assertEquals("avg", packet.type);
        assertEquals(Arrays.asList(300L, 300L), packet.shares);
        assertEquals("g1", packet.groupId);
        assertEquals(packet.id, lastMessage("g1").getStringAttribute(RedPacketConstance.redPacketId, null));

        // a member packet: the group's members as the chat hands them on
        RedPacketInfo group = new RedPacketInfo();
        // This second screen is launched directly with chat type 2 and an explicit member list,
        // cat first then bob, so list position 1 below picks bob.
        group.chatType = 2;
        group.toGroupId = "g1";
        screen = packetScreen(group, new ArrayList<>(Arrays.asList(member(cat), member(bob))), R.id.btn_group_put_money);
        assertEquals("本群共2人", text(screen.findViewById(R.id.tv_group_count)));
        // Opens the member picker, which is found as the latest dialog rather than by a fragment
        // tag.
        tap(screen.findViewById(R.id.layout_members));
        RecyclerView members = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.contact_member);
        // Clicks the holder's view directly, unlike tapRow, since this list takes plain clicks.
        members.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Bob", text(screen.findViewById(R.id.tv_receive)));
        // With one member picked the count field is hidden; the packet goes to that member only.
        assertFalse(screen.findViewById(R.id.et_money_count).isShown());
        type(screen.findViewById(R.id.et_money_amount), "5");
        tap(screen.findViewById(R.id.btn_group_put_money));
        payWithPassword(screen, "123456");
        TestApp.waitUntil(screen::isFinishing);
        // Takes the second of the map's values as the member packet; onlyPacket would fail here
        // with two packets stored.
        RedPacketRoutes.Packet memberPacket = new ArrayList<>(server.redPackets.packets.values()).get(1);
        assertEquals("member", memberPacket.type);
        assertEquals(bob.id, memberPacket.recipient);
        // Change after both packets: 100 − 6 − 5 = 89.
        assertEquals(89, ann.change, 0);
    }

    @Test
    public void theQuickPacketIsPaidWithoutAPasswordUnderTheQuota() {
        // With no pay password, the quick-packet item opens a dialog offering a preset 6.66 to
        // bob, and paying goes through the no-password dialog whose tip names the 200.00 quota.
        ann.rpPayPassword = null;
        ChatActivity chat = openChat(bob.id);
        menu(chat, "快速红包");
        View quick = dialog(chat, "randomPacketDialog");
        TestApp.waitUntil(() -> quick.findViewById(R.id.btn_random).isShown());
        assertEquals("￥6.66", text(quick.findViewById(R.id.tv_random_amount)));
        assertEquals("发给bob", text(quick.findViewById(R.id.tv_random_username)));
        tap(quick.findViewById(R.id.btn_random));

        View noPwd = dialog(chat, "noPwdPayDialog");
        assertEquals("单笔200.00元以内免密支付", text(noPwd.findViewById(R.id.tv_pay_pwd_tip)));
        tap(noPwd.findViewById(R.id.btn_pay_no_pwd));
        // Waits for both the stored packet and the removal of the quick dialog, so the checks
        // after it see the whole outcome of the send.
        TestApp.waitUntil(() -> !server.redPackets.packets.isEmpty() && chat.getSupportFragmentManager().findFragmentByTag("randomPacketDialog") == null);
        // 100 − 6.66 = 93.34; the 0.001 delta absorbs double rounding.
        assertEquals(93.34, ann.change, 0.001);
        EMMessage message = lastMessage(bob.id);
        // The quick packet goes out with the type attribute const, unlike the avg group packet.
        assertEquals("const", message.getStringAttribute(RedPacketConstance.redPacketType, null));
        assertEquals(onlyPacket().id, message.getStringAttribute(RedPacketConstance.redPacketId, null));
    }

    @Test
    public void aQuickPacketPaidJustBeforeTheChatGoesToTheBackgroundStillComesIntoIt() {
        ann.rpPayPassword = null;
        ActivityController<ChatActivity> controller = chatController(bob.id);
        ChatActivity chat = controller.get();
        menu(chat, "快速红包");
        View quick = dialog(chat, "randomPacketDialog");
        TestApp.waitUntil(() -> quick.findViewById(R.id.btn_random).isShown());
        tap(quick.findViewById(R.id.btn_random));
        View noPwd = dialog(chat, "noPwdPayDialog");
        // Repeats tap's clock step but skips its trailing waitUntil, so the pause, state save and
        // stop below come right after the click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        noPwd.findViewById(R.id.btn_pay_no_pwd).performClick();
        // the answer comes once the chat has saved its state
        controller.pause().saveInstanceState(new Bundle()).stop();
        // Passes only if the packet is stored and the quick dialog is gone even though the chat is
        // stopped.
        TestApp.waitUntil(() -> !server.redPackets.packets.isEmpty() && chat.getSupportFragmentManager().findFragmentByTag("randomPacketDialog") == null);
        assertEquals(onlyPacket().id, lastMessage(bob.id).getStringAttribute(RedPacketConstance.redPacketId, null));
    }

    @Test
    public void tooLittleChangePaysByCardAfterAnotherPayTypeIsChosen() {
        ann.change = 5;
        // A bound card whose number ends in 1234, with a phone whose masked form later appears in
        // the SMS tip.
        server.wallet.of(ann).cards.add(new WalletRoutes.Card("6222020000000001234", "13800000000"));
        RPRedPacketActivity screen = packetScreen(toBob(), null, R.id.btn_single_put_money);
        type(screen.findViewById(R.id.et_money_amount), "10");
        tap(screen.findViewById(R.id.btn_single_put_money));
        View pay = dialog(screen, "pwdPayDialog");
        // With 5 in change against 10 to pay, the pay dialog opens on the card rather than on
        // change.
        assertEquals("中国工商银行储蓄卡(1234)", text(pay.findViewById(R.id.tv_pay_type_text)));
        // Read from the dialog's arguments; the test polls this object's billRef, first for the
        // card bill and later for the bill that replaces it.
        PayInfo payInfo = screen.getSupportFragmentManager().findFragmentByTag("pwdPayDialog").getArguments().getParcelable("pay_info");
        TestApp.waitUntil(() -> payInfo.billRef != null);
        String firstBill = payInfo.billRef;

        // Alipay is chosen instead; the pay app leaves it unpaid
        tap(pay.findViewById(R.id.layout_pay));
        // With a card bound, row 2 is the third-party app and row 1 the card, as the later pick
        // shows; Billing.answersPaid is left false here, so the payment comes back unpaid and the
        // not-sent toast appears.
        tapRow((RecyclerView) dialog(screen, "choosePayDialog").findViewById(R.id.pay_type_list), 2);
        View noPwd = dialog(screen, "noPwdPayDialog");
        assertEquals("支付宝", text(noPwd.findViewById(R.id.tv_pay_change_balance)));
        tap(noPwd.findViewById(R.id.btn_pay_no_pwd));
        TestApp.waitUntil(() -> "没有付款，红包未发出".equals(ShadowToast.getTextOfLatestToast()));

        // then the card, with the SMS code its payment sent
        tap(noPwd.findViewById(R.id.layout_pay_change));
        // Switching back to the card makes a new bill; waiting for billRef to change keeps the SMS
        // code from being read off the first bill.
        tapRow((RecyclerView) dialog(screen, "choosePayDialog").findViewById(R.id.pay_type_list), 1);
        View card = dialog(screen, "pwdPayDialog");
        assertEquals("请输入发送至138****0000的验证码", text(card.findViewById(R.id.tv_pwd_type_title)));
        TestApp.waitUntil(() -> !firstBill.equals(payInfo.billRef));
        // The SMS code is read from the server's record of that bill.
        type(card.findViewById(R.id.et_pay_pwd), server.wallet.bill(payInfo.billRef).smsCode);
        TestApp.waitUntil(screen::isFinishing);
        assertEquals(1000, onlyPacket().amount);
        // Change stays 5 because the card paid the full 1000.
        assertEquals(5, ann.change, 0);
    }

    @Test
    public void aPacketPaidByAPaidAlipayOrderComesIntoTheChat() {
        ChatActivity chat = openChat(bob.id);
        menu(chat, "红包");
        RPRedPacketActivity screen = packetScreen(chat, R.id.btn_single_put_money);
        type(screen.findViewById(R.id.et_money_amount), "10");
        tap(screen.findViewById(R.id.btn_single_put_money));
        tap(dialog(screen, "pwdPayDialog").findViewById(R.id.layout_pay));
        // With no card bound, the third-party app is row 1, one place up from the card test.
        tapRow((RecyclerView) dialog(screen, "choosePayDialog").findViewById(R.id.pay_type_list), 1);
        View noPwd = dialog(screen, "noPwdPayDialog");
        assertEquals("支付宝", text(noPwd.findViewById(R.id.tv_pay_change_balance)));
        // The static flag is reset in finally, so a failing wait does not leave later tests
        // answered as paid.
        Billing.answersPaid = true;
        try {
            tap(noPwd.findViewById(R.id.btn_pay_no_pwd));
            TestApp.waitUntil(screen::isFinishing);
        } finally {
            Billing.answersPaid = false;
        }
        assertEquals(1000, onlyPacket().amount);
        assertEquals(onlyPacket().id, lastMessage(bob.id).getStringAttribute(RedPacketConstance.redPacketId, null));
        // Change stays 100 because the order paid the full amount.
        assertEquals(100, ann.change, 0);
    }

    @Test
    public void aCardAddedWhilePayingPaysWithItsSmsCode() {
        // With no change at all, send opens the add-card dialog instead of the pay dialog.
        ann.change = 0;
        RPRedPacketActivity screen = packetScreen(toBob(), null, R.id.btn_single_put_money);
        type(screen.findViewById(R.id.et_money_amount), "10");
        tap(screen.findViewById(R.id.btn_single_put_money));
        tap(dialog(screen, "addCardDialog").findViewById(R.id.layout_pay_add_card));
        Intent add = shadowOf(screen).getNextStartedActivity();
        // The bind screen is told where it was opened from, tag 1, and the amount it will charge,
        // formatted as 10.00.
        assertEquals(1, add.getIntExtra("bind_from_tag", 0));
        assertEquals("10.00", add.getStringExtra("extra_charge_amount"));

        RPBankCardActivity bind = Robolectric.buildActivity(RPBankCardActivity.class, add).setup().get();
        type(bind.findViewById(R.id.ed_bankcard_number), "6222020000000001234");
        // Waits for the formatted card number to show under the field before filling in the rest.
        TestApp.waitUntil(() -> text(bind.findViewById(R.id.tv_bankcard_number)).length() > 0);
        type(bind.findViewById(R.id.ed_real_name), "Ann");
        type(bind.findViewById(R.id.ed_id_card_number), "110101199001011234");
        type(bind.findViewById(R.id.ed_phone_number), ann.phone);
        tap(bind.findViewById(R.id.bind_bankcard_next_step));
        TestApp.waitUntil(bind::isFinishing);
        // Robolectric does not deliver results by itself, so the bind screen's result is handed to
        // the packet screen by hand.
        shadowOf(screen).receiveResult(add, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());

        View card = dialog(screen, "pwdPayDialog");
        // The masked number is ann's phone from setUp, with its middle four digits hidden.
        assertEquals("请输入发送至139****5678的验证码", text(card.findViewById(R.id.tv_pwd_type_title)));
        BankInfo added = shadowOf(bind).getResultIntent().getParcelableExtra("extra_bank_info");
        // The new card's bill comes back in the bind result, and its SMS code completes the
        // payment.
        type(card.findViewById(R.id.et_pay_pwd), server.wallet.bill(added.billRef).smsCode);
        TestApp.waitUntil(screen::isFinishing);
        assertEquals(1000, onlyPacket().amount);
        // Binding added exactly one card to ann's wallet.
        assertEquals(1, server.wallet.of(ann).cards.size());
        assertEquals(0, ann.change, 0);
    }

    @Test
    public void aWrongPasswordShowsTheTipThatOffersToResetIt() {
        RPRedPacketActivity screen = packetScreen(toBob(), null, R.id.btn_single_put_money);
        type(screen.findViewById(R.id.et_money_amount), "10");
        tap(screen.findViewById(R.id.btn_single_put_money));
        // 111111 does not match the stored hash of 123456.
        payWithPassword(screen, "111111");

        View tip = dialog(screen, "tipsDialog");
        assertEquals("支付密码错误，请重试", text(tip.findViewById(R.id.tv_msg)));
        assertEquals(100, ann.change, 0);
        tap(tip.findViewById(R.id.btn_ok));
        Intent reset = shadowOf(screen).getNextStartedActivity();
        assertEquals(RPBankCardActivity.class.getName(), reset.getComponent().getClassName());
        // OK on the wrong-password tip opens the card screen with tag 4, and change is untouched.
        assertEquals(4, reset.getIntExtra("bind_from_tag", 0));

        // The pay dialog is shown again after the tip, so paying with 123456 now succeeds.
        payWithPassword(screen, "123456");
        TestApp.waitUntil(screen::isFinishing);
        assertEquals(90, ann.change, 0);
    }

    @Test
    public void changeSpentWhilePayingShowsTheTipAndClosesThePayDialog() {
        ChatActivity chat = openChat(bob.id);
        menu(chat, "红包");
        RPRedPacketActivity screen = packetScreen(chat, R.id.btn_single_put_money);
        type(screen.findViewById(R.id.et_money_amount), "10");
        tap(screen.findViewById(R.id.btn_single_put_money));
        dialog(screen, "pwdPayDialog");
        // Change drops below the 10 owed after the pay dialog is up but before the password goes
        // in, so the server refuses, not the form.
        ann.change = 5;
        payWithPassword(screen, "123456");

        View tip = dialog(screen, "tipsDialog");
        assertEquals("零钱余额不足", text(tip.findViewById(R.id.tv_msg)));
        // The pay dialog is removed while the screen stays open, and no packet is stored.
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("pwdPayDialog"));
        assertFalse(screen.isFinishing());
        assertTrue(server.redPackets.packets.isEmpty());
        assertEquals(5, ann.change, 0);
    }

    @Test
    public void aNewDeviceIsVerifiedBySmsBeforeItPays() {
        // Recording another device as ann's only known one makes this device new to the server.
        server.redPackets.devices.put(ann.id, new HashSet<>(Collections.singleton("another-phone")));
        RPRedPacketActivity screen = packetScreen(toBob(), null, R.id.btn_single_put_money);
        type(screen.findViewById(R.id.et_money_amount), "10");
        tap(screen.findViewById(R.id.btn_single_put_money));
        payWithPassword(screen, "123456");

        View sms = dialog(screen, "SmsDialog");
        assertEquals("在新设备上支付，验证码已发送至尾号5678的手机", text(sms.findViewById(R.id.tv_cell_no)));
        // A wrong code gives a toast and leaves the SMS dialog open for another try.
        type(sms.findViewById(R.id.et_sms_code), "000000");
        TestApp.waitUntil(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.redPackets.packets.isEmpty());

        // The right code is the one on the first device bill the server made.
        type(sms.findViewById(R.id.et_sms_code), server.redPackets.deviceBills.values().iterator().next().smsCode);
        TestApp.waitUntil(screen::isFinishing);
        assertEquals(90, ann.change, 0);
        // The current device joins the known set, making two.
        assertEquals(2, server.redPackets.devices.get(ann.id).size());
    }

    /** Shows a tip as the packet screen's form would and taps its button; the screen it opens, or null. */
    private static Intent tipAction(RPRedPacketActivity screen, PayTipsDialog tip, int button) {
        // Targets the money form fragment, so the tip's buttons reach it as they would from the
        // form.
        tip.setTargetFragment(screen.getSupportFragmentManager().findFragmentById(R.id.money_fragment_container), 0);
        tip.show(screen.getSupportFragmentManager(), "tipsDialog");
        tap(dialog(screen, "tipsDialog").findViewById(button));
        // Null when the tapped button starts no activity.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachPayTipsButtonLeadsOn() {
        // no pay password and over the no-password quota: tip 1, whose OK sets a password
        ann.rpPayPassword = null;
        // With no password, 300 in change and 300 to send, the amount is over the 200.00
        // no-password quota the tip names.
        ann.change = 300;
        RedPacketInfo group = new RedPacketInfo();
        group.chatType = 2;
        group.toGroupId = "g1";
        RPRedPacketActivity screen = packetScreen(group, null, R.id.btn_group_put_money);
        type(screen.findViewById(R.id.et_money_count), "2");
        type(screen.findViewById(R.id.et_money_amount), "300");
        tap(screen.findViewById(R.id.btn_group_put_money));
        View tip = dialog(screen, "tipsDialog");
        assertEquals("免密支付额度剩余200.00元，请设置支付密码后支付", text(tip.findViewById(R.id.tv_msg)));
        tap(tip.findViewById(R.id.btn_ok));
        // That tip's OK starts the card screen with tag 3.
        assertEquals(3, shadowOf(screen).getNextStartedActivity().getIntExtra("bind_from_tag", 0));

        PayInfo payInfo = new PayInfo();
        // From here tips are built directly with newInstance, and each number picks a tip type: 0
        // leads to the card screen with tag 7, 12 with tag 6, 8 to the change screen, while cancel
        // on 1 and OK on 3 start nothing.
        payInfo.maxJdAvailable = 5000;
        Intent bind = tipAction(screen, PayTipsDialog.newInstance(0, payInfo), R.id.btn_ok);
        assertEquals(7, bind.getIntExtra("bind_from_tag", 0));
        assertEquals(6, tipAction(screen, PayTipsDialog.newInstance(12, "msg"), R.id.btn_ok).getIntExtra("bind_from_tag", 0));
        Intent recharge = tipAction(screen, PayTipsDialog.newInstance(8, "msg"), R.id.btn_ok);
        assertEquals(RPChangeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("from_send_packet", recharge.getStringExtra("extra_from_type"));
        assertEquals(null, tipAction(screen, PayTipsDialog.newInstance(1, payInfo), R.id.btn_cancel));
        assertEquals(null, tipAction(screen, PayTipsDialog.newInstance(3, payInfo), R.id.btn_ok));
        // None of these taps sent a packet.
        assertTrue(server.redPackets.packets.isEmpty());
    }
}
