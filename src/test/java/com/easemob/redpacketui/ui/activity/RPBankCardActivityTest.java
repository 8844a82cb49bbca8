/*
 * Drives the bank card bind screen under Robolectric against a stub server. setUp starts the
 * server and signs a user in. Each test then reaches the bind screen from the wallet or builds it
 * directly, fills the card form, and checks both the screen and the server's wallet records. The
 * SMS code is read from the server's bill, found through the BankInfo the code fragment carries,
 * so a wrong code can be made by differing from it. openBindScreen sets the activity field that
 * type, fragment, fillCardForm, sentCode and confirmCode all read, so it must run before them.
 */
package com.easemob.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.RPTokenCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.utils.SHA256Util;
import com.easemob.redpacketui.R;
import com.jalsalia.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.AppServer;
import stub.server.WalletRoutes;

/** Binding a card with the SMS code the bank sends, and setting the pay password with the verified card. */
@RunWith(RobolectricTestRunner.class)
public class RPBankCardActivityTest {

    /**
     * Card number typed on every form; the forgotten-password test also stores it on the server as
     * the already verified card.
     */
    private static final String CARD_NO = "6222020200112233445";
    /**
     * Identity number the form accepts; the first test also types only its first 14 characters to
     * make the form reject it.
     */
    private static final String ID_NO = "110101199003071234";

    private AppServer server;
    private AppServer.User user;
    /**
     * Wallet opened from the launcher; openBindScreen reads the intent it started, and the first
     * test hands the bind result back to it.
     */
    private Activity wallet;
    /**
     * The bind screen under test, set by openBindScreen or built directly in the third test.
     */
    private RPBankCardActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = server.addUser("u1", "t1", "Ann");
        // Signing in before any screen opens lets the wallet load this user's balance, which
        // openWallet waits for.
        TestApp.signIn(RuntimeEnvironment.getApplication(), user);
    }

    /** Opens the wallet from the launcher and waits for its balance (its entries answer then) and its settings. */
    private void openWallet() throws Exception {
        wallet = TestApp.openEntry("红包零钱");
        TestApp.waitUntil(() -> wallet.findViewById(R.id.tv_change_balance).isShown()
                && wallet.findViewById(R.id.subtitle).isShown());
    }

    private void tap(Activity screen, int id) {
        // Moves the shadow clock a second before each click, so taps in a row are a second apart
        // on the clock the screens read.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
        // The condition always holds, so this call waits for no particular state after the click.
        TestApp.waitUntil(() -> true);
    }

    /** Starts the bind screen that the wallet asked for. */
    private ShadowActivity.IntentForResult openBindScreen(boolean forResult) {
        // With forResult the wallet must have used startActivityForResult, and the returned
        // request is kept to deliver the result later. Otherwise the plain started intent is
        // wrapped with request code -1 and no options.
        ShadowActivity.IntentForResult started = forResult ? shadowOf(wallet).getNextStartedActivityForResult()
                : new ShadowActivity.IntentForResult(shadowOf(wallet).getNextStartedActivity(), -1, null);
        assertEquals(RPBankCardActivity.class.getName(), started.intent.getComponent().getClassName());
        // Built from the very intent the wallet sent, so its extras decide the screen's mode;
        // setup takes it through create, start and resume.
        activity = Robolectric.buildActivity(RPBankCardActivity.class, started.intent).setup().get();
        return started;
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Fragment fragment(String tag) {
        // Returns null while no fragment has the tag, which is why sentCode checks for null before
        // isVisible.
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Fills the card form (the bank named by the card's BIN) and goes on. */
    private void fillCardForm(String idNo) {
        type(R.id.ed_bankcard_number, CARD_NO);
        // The bank label is filled in from the card number asynchronously; waiting here ensures
        // the lookup is done before the other fields are typed and next is pressed.
        TestApp.waitUntil(() -> text(activity, R.id.tv_bankcard_number).startsWith("中国工商银行"));
        type(R.id.ed_real_name, "安娜");
        type(R.id.ed_id_card_number, idNo);
        type(R.id.ed_phone_number, "13800001234");
        // Unlike tap, this clicks without moving the clock or waiting; callers wait for the
        // outcome themselves.
        activity.findViewById(R.id.bind_bankcard_next_step).performClick();
    }

    /** The SMS code that the bank sent for the card on the code screen. */
    private String sentCode() {
        // Both checks are needed: the fragment can be added before it is shown, and isVisible on a
        // missing fragment would throw.
        TestApp.waitUntil(() -> fragment("phone_captcha") != null && fragment("phone_captcha").isVisible());
        // The code screen receives the card's BankInfo, whose billRef names the server bill that
        // holds the SMS code.
        BankInfo card = fragment("phone_captcha").getArguments().getParcelable("bank_card_info");
        return server.wallet.bill(card.billRef).smsCode;
    }

    private void confirmCode(String code) {
        type(R.id.ed_input_captcha, code);
        // Clicks without waiting; each caller waits for the dialog, fragment or finish that
        // follows.
        activity.findViewById(R.id.btn_captcha_confirm).performClick();
    }

    @Test
    public void aCardAddedFromTheCardListIsBoundWithTheRightSmsCodeAndListed() throws Exception {
        openWallet();
        tap(wallet, R.id.tv_my_bankcard);
        // The new user has no cards, so the list first shows its empty view; the add button is
        // tapped only once it has loaded.
        TestApp.waitUntil(() -> wallet.findViewById(R.id.layout_empty_view).getVisibility() == View.VISIBLE);
        tap(wallet, R.id.btn_add_card);
        ShadowActivity.IntentForResult started = openBindScreen(true);
        fillCardForm("11010119900307");
        // The 14-character ID is rejected on the form with this toast, so no SMS code is sent yet.
        assertEquals(activity.getString(R.string.error_is_id_card_number), ShadowToast.getTextOfLatestToast());

        fillCardForm(ID_NO);
        String code = sentCode();
        // Picks a code sure to differ from the sent one: 111111 if the server sent 000000, else
        // 000000.
        confirmCode(code.equals("000000") ? "111111" : "000000");
        // A wrong code brings up the tips dialog, leaves the screen open and binds nothing on the
        // server.
        TestApp.waitUntil(() -> fragment("tipsDialog") != null);
        assertTrue(server.wallet.of(user).cards.isEmpty());
        assertFalse(activity.isFinishing());

        confirmCode(code);
        // The right code binds the card and finishes the screen; the server then holds the card
        // and the name typed on the form.
        TestApp.waitUntil(() -> activity.isFinishing());
        assertEquals(CARD_NO, server.wallet.of(user).cards.get(0).cardNo);
        assertEquals("安娜", server.wallet.of(user).realName);
        // The result is passed to the wallet by hand, using the original request intent and the
        // bind screen's result code and intent.
        shadowOf(wallet).receiveResult(started.intent, shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
        RecyclerView cards = (RecyclerView) wallet.findViewById(R.id.bankcard_list);
        // The wallet reloads its list after the result and now shows the one bound card.
        TestApp.waitUntil(() -> cards.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aForgottenPayPasswordIsSetAgainWithTheVerifiedCardAndAWithdrawalTakesIt() throws Exception {
        // Sets up the server account as if a card were already verified: name, ID, one card with a
        // branch code, a pay password stored as the SHA-256 of 111111, and a balance of 50.
        WalletRoutes.Wallet account = server.wallet.of(user);
        account.realName = "安娜";
        account.idCard = ID_NO;
        WalletRoutes.Card card = new WalletRoutes.Card(CARD_NO, "13800001234");
        card.branchCode = "1021100";
        account.cards.add(card);
        user.rpPayPassword = SHA256Util.SHA256("111111");
        user.change = 50;
        openWallet();
        tap(wallet, R.id.tv_forget_pay_pwd);
        // The forgotten-password entry starts the bind screen without asking for a result.
        openBindScreen(false);
        assertEquals(activity.getString(R.string.title_forget_pay_pwd), text(activity, R.id.title));
        // The screen fills the ID from the server's account and disables the name field.
        TestApp.waitUntil(() -> text(activity, R.id.ed_id_card_number).equals(ID_NO));
        assertFalse(activity.findViewById(R.id.ed_real_name).isEnabled());

        // fillCardForm also sets text on the disabled name field; setText still works on a
        // disabled EditText.
        fillCardForm(ID_NO);
        confirmCode(sentCode());
        // After the code, this mode goes on to the set-pay-password fragment instead of finishing.
        TestApp.waitUntil(() -> fragment("set_pay_password") != null);
        assertEquals(activity.getString(R.string.title_set_pay_pwd), text(activity, R.id.title));
        EditText password = (EditText) activity.findViewById(R.id.gpv_pay_inputView);
        // A second entry that differs from the first shows the error hint and the
        // tv_password_hint_one text.
        password.setText("135790");
        password.setText("135791");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_set_pay_error_hint).getVisibility());
        assertEquals(activity.getString(R.string.tv_password_hint_one), text(activity, R.id.tv_pay_password_hint));
        // Entering 135790 twice sets the new password and finishes the screen; the server keeps
        // its one card rather than gaining a second.
        password.setText("135790");
        password.setText("135790");
        TestApp.waitUntil(() -> activity.isFinishing());
        assertEquals(1, account.cards.size());

        // Back in the wallet, a withdrawal of 20 goes through with the new password, showing the
        // server replaced 111111.
        tap(wallet, R.id.tv_change_withdraw);
        TestApp.waitUntil(() -> wallet.findViewById(R.id.et_withdraw_amount) != null
                && wallet.findViewById(R.id.et_withdraw_amount).isShown());
        ((EditText) wallet.findViewById(R.id.et_withdraw_amount)).setText("20");
        tap(wallet, R.id.btn_change_withdraw_confrim);
        FragmentManager fragments = ((FragmentActivity) wallet).getSupportFragmentManager();
        TestApp.waitUntil(() -> fragments.findFragmentByTag("WithdrawPwdDialog") != null);
        DialogFragment pwdDialog = (DialogFragment) fragments.findFragmentByTag("WithdrawPwdDialog");
        ((EditText) pwdDialog.getDialog().findViewById(R.id.et_pay_pwd)).setText("135790");
        // 50 less 20 leaves 30, shown as ￥30.00 and stored on the user.
        TestApp.waitUntil(() -> text(wallet, R.id.tv_change_balance).equals("￥30.00"));
        assertEquals(30, user.change, 0);
    }

    @Test
    public void aCardAddedWhilePayingIsHandedBackWithThePaymentsBill() {
        server.wallet.of(user).realName = "安娜";
        server.wallet.of(user).idCard = ID_NO;
        // An array, so the anonymous callback can set a flag that the lambda below reads.
        boolean[] ready = new boolean[1];
        // The token and settings are fetched first, because this test builds the bind screen
        // without going through the wallet.
        RedPacket.getInstance().initRPToken(user.id, new RPTokenCallback() {
            public void onTokenSuccess() { }

            public void onSettingSuccess() {
                ready[0] = true;
            }

            public void onError(String code, String message) { }
        });
        TestApp.waitUntil(() -> ready[0]);
        // bind_from_tag 1 with a charge amount of 12.00 starts the screen in the mode used while
        // paying.
        activity = Robolectric.buildActivity(RPBankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RPBankCardActivity.class).putExtra("bind_from_tag", 1).putExtra("extra_charge_amount", "12.00"))
                .setup().get();
        TestApp.waitUntil(() -> text(activity, R.id.ed_id_card_number).equals(ID_NO));
        // In this mode no code screen appears: submitting the form alone finishes the screen.
        fillCardForm(ID_NO);
        TestApp.waitUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned BankInfo carries the payment's bill on the server and the last four digits
        // of CARD_NO, 3445.
        BankInfo card = shadowOf(activity).getResultIntent().getParcelableExtra("extra_bank_info");
        assertNotNull(server.wallet.bill(card.billRef));
        assertEquals("3445", card.cardSuffix);
        // The code fragment was never added in this mode.
        assertNull(fragment("phone_captcha"));
    }
}
