/*
 * Exercises the wallet activity under Robolectric against a stub server, with a user signed in by
 * setUp who has a balance of 12.50. The tests check the balance and title, which screen each entry
 * starts and with which extras, and the bank card list with adding and deleting. They also check
 * recovery from a failed sign-in. Helpers open the wallet from the launcher and wait until both
 * balance and subtitle are shown before any tap, and tap spaces clicks on the shadow clock. The
 * card list is a fragment inside the wallet, so back presses return to the wallet, which then
 * loads its balance again.
 */
package com.easemob.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.dialog.CardListFragment;
import com.easemob.redpacketui.utils.ClickUtils;
import com.jalsalia.app.TestApp;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stub.server.AppServer;
import stub.server.WalletRoutes;

/** The packet wallet and its bank card list, opened from the launcher against the server. */
@RunWith(RobolectricTestRunner.class)
public class RPChangeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AppServer server;
    private AppServer.User user;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = server.addUser("u1", "t1", "Ann");
        // Shown by the wallet as ￥12.50.
        user.change = 12.5;
        TestApp.signIn(context, user);
    }

    /** Taps after a pause; the clock begins again in each test, so a tap of an earlier test may seem just past. */
    private static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Adds a further second if ClickUtils still reports the click as too fast.
        if (ClickUtils.isFastClick()) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        }
        view.performClick();
        TestApp.waitUntil(() -> true);
    }

    private static String text(RPChangeActivity wallet, int id) {
        return ((TextView) wallet.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the balance and the settings. A test leaves no packet request unanswered: the packet service's
     * queue outlives the test and holds back a later request for the same URL until the earlier one is answered.
     */
    private static void waitForBalance(RPChangeActivity wallet) {
        // A non-empty subtitle marks that the packet settings have arrived, not just the balance.
        TestApp.waitUntil(() -> wallet.findViewById(R.id.tv_change_balance).isShown() && text(wallet, R.id.subtitle).length() > 0);
    }

    private RPChangeActivity openWallet() throws Exception {
        RPChangeActivity wallet = TestApp.openEntry("红包零钱");
        waitForBalance(wallet);
        return wallet;
    }

    /** Confirms the hint dialog on top. */
    private static void confirm(RPChangeActivity wallet) {
        // The dialog must already be present; callers either wait for it or have just tapped the
        // action that opens it.
        DialogFragment hint = (DialogFragment) wallet.getSupportFragmentManager().findFragmentByTag("HintMessageDialog");
        tap(hint.getView().findViewById(R.id.dialog_hint_ok));
    }

    @Test
    public void theWalletShowsTheServersBalanceAndItsEntriesOpenTheirScreens() throws Exception {
        RPChangeActivity wallet = openWallet();
        assertEquals("￥12.50", text(wallet, R.id.tv_change_balance));
        assertEquals("零钱", text(wallet, R.id.title));

        tap(wallet.findViewById(R.id.tv_my_red_packet_records));
        // Each entry starts its screen directly, so the next started intent is the one to check
        // and the wallet stays in front.
        assertEquals(RPRecordActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        tap(wallet.findViewById(R.id.tv_common_problem));
        // The same webview_from value RPWebViewActivityTest uses to open its questions page.
        assertEquals(1003, shadowOf(wallet).getNextStartedActivity().getIntExtra("webview_from", 0));

        // no card and no pay password: withdrawing asks to bind a card first
        tap(wallet.findViewById(R.id.tv_change_withdraw));
        // With no card and no pay password, the wallet shows a hint dialog instead of the withdraw
        // screen.
        TestApp.waitUntil(() -> wallet.getSupportFragmentManager().findFragmentByTag("HintMessageDialog") != null);
        confirm(wallet);
        Intent bind = shadowOf(wallet).getNextStartedActivity();
        assertEquals(RPBankCardActivity.class.getName(), bind.getComponent().getClassName());
        // Bind requests are told apart by bind_from_tag: 9 here, 3 from the forgotten-password
        // entry and 5 from the card list's add button.
        assertEquals(9, bind.getIntExtra("bind_from_tag", 0));

        tap(wallet.findViewById(R.id.tv_forget_pay_pwd));
        assertEquals(3, shadowOf(wallet).getNextStartedActivity().getIntExtra("bind_from_tag", 0));
        // Recharge switches the wallet's own title instead of starting an activity, so back
        // returns to the wallet.
        tap(wallet.findViewById(R.id.tv_change_recharge));
        assertEquals("充值", text(wallet, R.id.title));
        wallet.onBackPressed();

        // the card list, empty: adding a card (the bind screen answers OK) reloads it, and the wallet shows the identity row
        RecyclerView list = openCards(wallet, 0);
        assertEquals("我的银行卡", text(wallet, R.id.title));
        assertTrue(wallet.findViewById(R.id.layout_empty_view).isShown());
        tap(wallet.findViewById(R.id.right_text_layout));
        Intent add = shadowOf(wallet).getNextStartedActivity();
        assertEquals(5, add.getIntExtra("bind_from_tag", 0));
        // The card is put on the server by hand because the bind screen never runs here; the
        // RESULT_OK then makes the list load again and pick it up.
        server.wallet.of(user).cards.add(new WalletRoutes.Card("6222020000000001234", "13800000000"));
        shadowOf(wallet).receiveResult(add, Activity.RESULT_OK, null);
        TestApp.waitUntil(() -> list.getChildCount() == 1);
        // Changing the balance before going back shows the wallet asks the server again on return.
        user.change = 20;
        wallet.onBackPressed();
        assertEquals("零钱", text(wallet, R.id.title));
        // The right button belongs to the card list and is hidden again in the wallet view.
        assertEquals(View.GONE, wallet.findViewById(R.id.right_text_layout).getVisibility());
        // The identity row appears once the user has a card.
        assertTrue(wallet.findViewById(R.id.layout_verify_identity).isShown());
        TestApp.waitUntil(() -> text(wallet, R.id.tv_change_balance).equals("￥20.00"));
    }

    @Test
    public void aFailedSignInShowsTheErrorViewAndRetryLoadsTheBalance() throws Exception {
        // A stale login token makes the wallet's first load fail, which shows the error view with
        // its retry button.
        PreferenceUtils.write(context, LoginHelper.PREF_FILE, LoginHelper.TOKEN, "stale");
        RPChangeActivity wallet = TestApp.openEntry("红包零钱");
        View retry = wallet.findViewById(R.id.tv_error_retry);
        TestApp.waitUntil(retry::isShown);

        // Signing in again stores a valid token, so retry loads as usual.
        TestApp.signIn(context, user);
        tap(retry);
        waitForBalance(wallet);
        assertEquals("￥12.50", text(wallet, R.id.tv_change_balance));
    }

    private RecyclerView openCards(RPChangeActivity wallet, int count) {
        tap(wallet.findViewById(R.id.tv_my_bankcard));
        CardListFragment cards = (CardListFragment) wallet.getSupportFragmentManager().findFragmentByTag("tag_card_list");
        RecyclerView list = (RecyclerView) cards.getView().findViewById(R.id.bankcard_list);
        View loaded = cards.getView().findViewById(R.id.target_layout);
        // Waits for the loaded layout, the adapter's count and the laid-out children together, so
        // callers can read children by position right away.
        TestApp.waitUntil(() -> loaded.isShown() && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    /** Expands the card and taps its delete button. */
    private static void delete(RecyclerView list, int position) {
        // The first tap expands the card, which reveals the delete button in the same child.
        tap(list.getChildAt(position).findViewById(R.id.roundCard));
        View delete = list.getChildAt(position).findViewById(R.id.btn_delete_card);
        assertTrue(delete.isShown());
        tap(delete);
    }

    @Test
    public void removingTheOnlyCardEmptiesTheListAndHidesTheIdentityRow() throws Exception {
        List<WalletRoutes.Card> serverCards = server.wallet.of(user).cards;
        serverCards.add(new WalletRoutes.Card("6222020000000001234", "13800000000"));
        RPChangeActivity wallet = openWallet();
        assertTrue(wallet.findViewById(R.id.layout_verify_identity).isShown());
        RecyclerView list = openCards(wallet, 1);
        // The number is masked down to its last four digits.
        assertEquals("**** **** **** 1234", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bankcard_no)).getText().toString());

        delete(list, 0);
        // Deleting asks for confirmation in the hint dialog; the server is asked only after OK.
        confirm(wallet);
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("银行卡已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(serverCards.isEmpty());
        assertTrue(wallet.findViewById(R.id.layout_empty_view).isShown());

        user.change = 20;
        wallet.onBackPressed();
        // With no card left, the identity row is hidden.
        assertEquals(View.GONE, wallet.findViewById(R.id.layout_verify_identity).getVisibility());
        TestApp.waitUntil(() -> text(wallet, R.id.tv_change_balance).equals("￥20.00"));
    }

    @Test
    public void aCardRemovedElsewhereStaysListedWithTheServersMessage() throws Exception {
        List<WalletRoutes.Card> serverCards = server.wallet.of(user).cards;
        serverCards.add(new WalletRoutes.Card("6222020000000001234", "13800000000"));
        RPChangeActivity wallet = openWallet();
        RecyclerView list = openCards(wallet, 1);
        // Clearing the server's cards after the list has loaded makes the coming delete fail.
        serverCards.clear();

        delete(list, 0);
        confirm(wallet);
        // The server's error message is toasted and the list still has the card, so a failed
        // delete removes nothing locally.
        TestApp.waitUntil(() -> "银行卡不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
