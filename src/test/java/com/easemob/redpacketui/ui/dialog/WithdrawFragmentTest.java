/*
 * Exercises the wallet's withdrawal path against a stub server. setUp gives the user 100 of
 * change, a pay password kept as its SHA-256 hash and one bound card, then signs in. openWithdraw
 * reaches the withdraw fragment, withdraw types an amount and confirms, enterPassword fills the
 * WithdrawPwdDialog, and pick chooses a named entry from the list dialog tagged dialog. The tests
 * cover a wrong and then a right password, the order of the amount checks, completing a card's
 * province, city and branch before the password is asked, and a province list request that fails
 * with an empty JSON body.
 */
package com.easemob.redpacketui.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.utils.SHA256Util;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.jalsalia.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.AppServer;
import stub.server.WalletRoutes;

/** Withdrawing the change to the bound card, and completing the card's bank details first. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AppServer server;
    private AppServer.User user;
    private WalletRoutes.Card card;
    private RPChangeActivity wallet;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = server.addUser("u1", "t1", "Ann");
        user.change = 100;
        // The server holds the SDK's SHA-256 of 135790, while enterPassword types the plain
        // digits.
        user.rpPayPassword = SHA256Util.SHA256("135790");
        card = new WalletRoutes.Card("6217000000000000001", "13800001234");
        // The card is kept in a field so that tests can set its branch code before opening and
        // read the bank details saved onto it later.
        server.wallet.of(user).cards.add(card);
        TestApp.signIn(context, user);
    }

    private static void tap(View view) {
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
        return fragment(tag) != null && fragment(tag).isAdded() && fragment(tag).getView() != null;
    }

    /** Opens the wallet from the launcher and taps 零钱提现: the withdraw screen. */
    private View openWithdraw() throws Exception {
        wallet = TestApp.openEntry("红包零钱");
        TestApp.waitUntil(() -> wallet.findViewById(R.id.tv_change_balance).isShown());
        tap(wallet.findViewById(R.id.tv_change_withdraw));
        TestApp.waitUntil(() -> showing("tag_change_withdraw"));
        // The screen's title changes to the withdraw title once the fragment is up.
        assertEquals("零钱提现", text(wallet.getWindow().getDecorView(), R.id.title));
        return fragment("tag_change_withdraw").getView();
    }

    private void withdraw(View screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_withdraw_amount)).setText(amount);
        tap(screen.findViewById(R.id.btn_change_withdraw_confrim));
    }

    private void enterPassword(String password) {
        // The password is only typed; the tests tap nothing afterwards, so a complete password
        // must submit by itself.
        TestApp.waitUntil(() -> showing("WithdrawPwdDialog"));
        ((EditText) fragment("WithdrawPwdDialog").getView().findViewById(R.id.et_pay_pwd)).setText(password);
    }

    /** Taps the named province, city or branch in the list that the row opens. */
    private void pick(View screen, int row, String name) {
        tap(screen.findViewById(row));
        // Waiting for children matters: searching before the list has laid out rows would find no
        // name.
        TestApp.waitUntil(() -> showing("dialog")
                && ((RecyclerView) fragment("dialog").getView().findViewById(R.id.bank_city_list)).getChildCount() > 0);
        RecyclerView list = (RecyclerView) fragment("dialog").getView().findViewById(R.id.bank_city_list);
        // Only laid-out children are searched, so a name further down that has no view attached
        // ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (text(item, R.id.tv_item_name).equals(name)) {
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, item.getLeft() + 1, item.getTop() + 1, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, item.getLeft() + 1, item.getTop() + 1, 0));
                // Choosing an entry dismisses the dialog, and the next pick needs it gone before
                // it opens another.
                TestApp.waitUntil(() -> fragment("dialog") == null);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void aWithdrawalTakesThePayPasswordAndLowersTheChange() throws Exception {
        // A branch code makes the card complete, so the withdrawal goes straight to the password;
        // the completion test leaves the card as constructed and is sent to the completion screen
        // instead.
        card.branchCode = "1051100";
        View screen = openWithdraw();
        // The card number is shown in groups of four after the bank name.
        assertEquals("中国建设银行 6217 0000 0000 0000 001", text(screen, R.id.tv_withdraw_bankcard_name));
        assertEquals("零钱余额￥100.00", text(screen, R.id.tv_withdraw_change_balance));

        withdraw(screen, "40");
        // A wrong password brings the tipsDialog, a different tag from the tipDialog used for
        // amount errors, and the change stays 100.
        enterPassword("135791");
        TestApp.waitUntil(() -> showing("tipsDialog"));
        assertEquals("支付密码错误，请重试", text(fragment("tipsDialog").getView(), R.id.tv_msg));
        assertEquals(100, user.change, 0);

        // The right password is typed into the same dialog, which is still open after the error.
        enterPassword("135790");
        // 100 - 40 = 60.
        TestApp.waitUntil(() -> "￥60.00".equals(text(wallet.getWindow().getDecorView(), R.id.tv_change_balance)));
        assertEquals(60, user.change, 0);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(wallet.findViewById(R.id.tv_change_balance).isShown());
        assertFalse(showing("WithdrawPwdDialog"));
    }

    @Test
    public void theAmountIsCheckedInTurnBeforeAnyPasswordIsAsked() throws Exception {
        View screen = openWithdraw();
        // Empty input and a lone "." get a tip dialog, which must be dismissed before the next
        // try; the later cases get toasts.
        withdraw(screen, "");
        TestApp.waitUntil(() -> showing("tipDialog"));
        assertEquals("请输入提现金额", text(fragment("tipDialog").getView(), R.id.dialog_hint_msg));
        tap(fragment("tipDialog").getView().findViewById(R.id.dialog_hint_ok));
        assertFalse(showing("tipDialog"));
        // a lone decimal point is no amount either
        withdraw(screen, ".");
        TestApp.waitUntil(() -> showing("tipDialog"));
        assertEquals("请输入提现金额", text(fragment("tipDialog").getView(), R.id.dialog_hint_msg));
        withdraw(screen, "0");
        assertEquals("提现金额不能为0", ShadowToast.getTextOfLatestToast());
        withdraw(screen, "0.99");
        assertEquals("单笔提现金额不能少于1.00元", ShadowToast.getTextOfLatestToast());
        // 20000.01 is above both the single-withdrawal limit and the balance but gets the limit's
        // message, so the limit is checked before the balance.
        withdraw(screen, "20000.01");
        assertEquals("单笔提现金额不能超过20000.00元", ShadowToast.getTextOfLatestToast());
        // 100.01 passes both limits and fails only against the balance of 100.
        withdraw(screen, "100.01");
        assertEquals("提现金额超过零钱余额", ShadowToast.getTextOfLatestToast());
        // None of the refused amounts opened the password dialog.
        assertNull(fragment("WithdrawPwdDialog"));

        tap(screen.findViewById(R.id.tv_withdraw_all));
        // Withdraw all fills in the whole balance with two decimals.
        assertEquals("100.00", text(screen, R.id.et_withdraw_amount));
    }

    @Test
    public void anIncompleteCardGetsItsProvinceCityAndBranchSavedFirst() throws Exception {
        View screen = openWithdraw();
        withdraw(screen, "40");
        // The card has no branch code, so confirming opens the completion screen before any
        // password.
        TestApp.waitUntil(() -> showing("tag_complete_card"));
        View complete = fragment("tag_complete_card").getView();
        assertEquals("中国建设银行", text(complete, R.id.tv_add_bankcard_name));
        View save = complete.findViewById(R.id.btn_complete_ok);

        pick(complete, R.id.tv_province_name, "浙江省");
        pick(complete, R.id.tv_city_name, "杭州市");
        // A second city pick replaces the first, and the branch list then offered is for the last
        // city chosen.
        pick(complete, R.id.tv_city_name, "宁波市");
        // Save stays disabled until a branch has been picked.
        assertFalse(save.isEnabled());
        pick(complete, R.id.tv_open_bank_name, "宁波城东支行");
        assertTrue(save.isEnabled());
        tap(save);

        enterPassword("135790");
        // The saved details land on the same Card object added in setUp.
        assertEquals("浙江省", card.province);
        assertEquals("宁波市", card.city);
        assertEquals("中国建设银行股份有限公司宁波城东支行", card.branchName);
        assertEquals("10533201", card.branchCode);
        // The withdrawal goes through once the password is entered: 100 - 40 = 60.
        TestApp.waitUntil(() -> user.change == 60);
    }

    @Test
    public void aProvinceListThatFailsWithoutCodeOrMessageIsStillTold() throws Exception {
        View screen = openWithdraw();
        withdraw(screen, "40");
        TestApp.waitUntil(() -> showing("tag_complete_card"));
        // The route is replaced after the completion screen is up, so only the province list
        // request fails, with status 500 and a body that has no code or message.
        server.route("/api/hongbao/bank/provinces", request -> {
            throw new AppServer.Failure(500, "{}");
        });
        tap(fragment("tag_complete_card").getView().findViewById(R.id.tv_province_name));
        // The failure is reported with a general error toast.
        TestApp.waitUntil(() -> "好像哪里出了点问题，请稍后再试。".equals(ShadowToast.getTextOfLatestToast()));
        // No list dialog opens after the failed request.
        assertFalse(showing("dialog"));
    }
}
