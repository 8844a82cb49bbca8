/*
 * Exercises the wallet's recharge path against a stub server and stub billing. enterRecharge opens
 * the wallet, taps the recharge entry, types an amount and confirms, and recharge then waits for
 * the dialog tagged PayPasswordDialog, which here takes the card's SMS code. The tests either type
 * the code the server kept for the bill, pick the Alipay row in the PayChooseDialog list with
 * billing answering unpaid or paid through Billing.answersPaid, back out of the card-binding
 * screen, or enter an amount that is no number. Fragments are found by tag through fragment and
 * showing, and results are checked both on screen and on the server's user.change.
 */
package com.easemob.redpacketui.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.jalsalia.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.billing.Billing;
import stub.server.AppServer;
import stub.server.WalletRoutes;

/** Recharging the change: by the bound card with its SMS code, or by an Alipay order that isn't paid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AppServer server;
    private AppServer.User user;
    private RPChangeActivity wallet;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = server.addUser("u1", "t1", "Ann");
        // The change starts at 5, so a paid recharge of 30 shows ￥35.00 and one of 12.34 shows
        // ￥17.34.
        user.change = 5;
        server.wallet.of(user).cards.add(new WalletRoutes.Card("6217000000000000001", "13800001234"));
        TestApp.signIn(context, user);
    }

    private static void tap(View view) {
        // The shadow clock moves one second before each click, so consecutive taps never share an
        // uptime.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        TestApp.waitUntil(() -> true);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Fragment fragment(String tag) {
        return wallet.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private boolean showing(String tag) {
        // A fragment found by its tag is not enough; it must also be added and have its view
        // created.
        return fragment(tag) != null && fragment(tag).isAdded() && fragment(tag).getView() != null;
    }

    /** Taps a row of a list whose rows report taps by touch. */
    private static void tapRow(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        // The row's left and top are relative to the list, so these points fall one pixel inside
        // the row's top-left corner in the list's own coordinates; DOWN and UP at the same instant
        // form a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 1, row.getTop() + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, row.getLeft() + 1, row.getTop() + 1, 0));
    }

    /** Opens the wallet from the launcher, taps 充值, enters the amount and confirms. */
    private void enterRecharge(String amount) throws Exception {
        wallet = TestApp.openEntry("红包零钱");
        TestApp.waitUntil(() -> wallet.findViewById(R.id.tv_change_balance).isShown());
        tap(wallet.findViewById(R.id.tv_change_recharge));
        TestApp.waitUntil(() -> showing("tag_change_recharge"));
        View screen = fragment("tag_change_recharge").getView();
        ((EditText) screen.findViewById(R.id.et_recharge_amount)).setText(amount);
        tap(screen.findViewById(R.id.btn_recharge));
    }

    /** The recharge's card SMS code dialog. */
    private View recharge(String amount) throws Exception {
        enterRecharge(amount);
        TestApp.waitUntil(() -> showing("PayPasswordDialog"));
        return fragment("PayPasswordDialog").getView();
    }

    @Test
    public void aCardRechargeWithTheSmsCodeRaisesTheChange() throws Exception {
        View dialog = recharge("30");
        // The amount typed as "30" is shown with two decimals.
        assertEquals("￥30.00", text(dialog, R.id.tv_pay_money_amount));
        // the card payment's bill, whose SMS code the server keeps (no SMS leaves it)
        PayInfo payInfo = fragment("PayPasswordDialog").getArguments().getParcelable("pay_info");
        // The wait polls this same PayInfo instance, so it passes only once the bill reference is
        // set on the object held in the fragment's arguments.
        TestApp.waitUntil(() -> payInfo.billRef != null);

        ((EditText) dialog.findViewById(R.id.et_pay_pwd)).setText(server.wallet.bill(payInfo.billRef).smsCode);
        TestApp.waitUntil(() -> "￥35.00".equals(text(wallet.getWindow().getDecorView(), R.id.tv_change_balance)));
        assertEquals(35, user.change, 0);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(wallet.findViewById(R.id.tv_change_balance).isShown());
    }

    /** Recharges by tapping the 支付宝 row of the pay choice once. */
    private void rechargeByAlipay(String amount) throws Exception {
        View dialog = recharge(amount);
        tap(dialog.findViewById(R.id.layout_pay));
        TestApp.waitUntil(() -> showing("PayChooseDialog"));
        RecyclerView list = (RecyclerView) fragment("PayChooseDialog").getView().findViewById(R.id.pay_type_list);
        TestApp.waitUntil(() -> list.getChildCount() > 0);
        // The loop keeps the last row reading 支付宝; if none does, alipay stays null and tapRow
        // throws NullPointerException.
        View alipay = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv_pay_type).equals("支付宝")) {
                alipay = list.getChildAt(i);
            }
        }
        tapRow(list, alipay);
    }

    @Test
    public void anAlipayOrderThatIsNotPaidLeavesTheChangeAndSaysSo() throws Exception {
        rechargeByAlipay("20");
        TestApp.waitUntil(() -> showing("tipDialog"));
        // An unpaid order leaves the change at its starting 5.
        assertEquals("未支付，零钱没有充值", text(fragment("tipDialog").getView(), R.id.dialog_hint_msg));
        assertEquals(5, user.change, 0);
        // The recharge screen stays visible after the tip.
        assertTrue(fragment("tag_change_recharge").isVisible());
    }

    @Test
    public void onePaidTapOnTheAlipayRowRechargesOnce() throws Exception {
        // The flag is static, so it is reset in finally; the tests that expect an unpaid order
        // would otherwise be affected even after a failure here.
        Billing.answersPaid = true;
        try {
            rechargeByAlipay("12.34");
            // 5 + 12.34 = 17.34; the assertion below uses a tolerance because the sum is a double.
            TestApp.waitUntil(() -> "￥17.34".equals(text(wallet.getWindow().getDecorView(), R.id.tv_change_balance)));
        } finally {
            Billing.answersPaid = false;
        }
        assertEquals(17.34, user.change, 0.001);
    }

    @Test
    public void withCardsAloneBackClosesTheChoiceOnceAddingACardIsCancelled() throws Exception {
        // With payment apps turned off, the choice list holds only the bound card and the add-card
        // row at index 1.
        server.wallet.of(user).payApps = false;
        View dialog = recharge("20");
        tap(dialog.findViewById(R.id.layout_pay));
        TestApp.waitUntil(() -> showing("PayChooseDialog"));
        RecyclerView list = (RecyclerView) fragment("PayChooseDialog").getView().findViewById(R.id.pay_type_list);
        TestApp.waitUntil(() -> list.getChildCount() == 2);
        View addCard = list.getChildAt(1);
        assertEquals("添加银行卡", text(addCard, R.id.tv_pay_type));
        tapRow(list, addCard);
        // Adding a card starts RPBankCardActivity for a result.
        ShadowActivity.IntentForResult bind = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(RPBankCardActivity.class.getName(), bind.intent.getComponent().getClassName());

        // Cancelling the bind sends no data back.
        shadowOf(wallet).receiveResult(bind.intent, Activity.RESULT_CANCELED, null);
        tap(fragment("PayChooseDialog").getView().findViewById(R.id.ib_choose_pay_back));
        // Back closes only the choice list; the SMS code dialog below it stays showing.
        assertFalse(showing("PayChooseDialog"));
        assertTrue(((DialogFragment) fragment("PayPasswordDialog")).getDialog().isShowing());
    }

    @Test
    public void anAmountThatIsNoNumberIsRefused() throws Exception {
        // "." has no digits, so the amount is refused with a toast and no pay dialog opens.
        enterRecharge(".");
        assertEquals(context.getString(R.string.recharge_money_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(showing("PayPasswordDialog"));
    }
}
