/*
 * Exercises paying by scanned code against a stub server. The payer has 20000 and pay password
 * 123456, and the payee has receive code XN-code-of-1002. The full path replays each started
 * intent through main screen, scanner, pay screen and result screen. The other tests open the pay
 * screen directly through openPayScreen or payScreen and drive it with pay. Checks read the latest
 * toast and the stub users' balances, and some tests replace server routes or stop the server to
 * force failures.
 */
package com.jalsalia.app.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalia.app.MainActivity;
import com.jalsalia.app.R;
import com.jalsalia.app.TestApp;
import com.jalsalia.app.user.ModifyPasswordActivity;
import com.jalsalia.dialog.MyAlertdialog;
import com.renlavex.common.Constants;
import com.renlavex.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** Scan another user's code, pay, see the result; the pay checks; no pay password leads to setting one. */
@RunWith(RobolectricTestRunner.class)
public class ScanPayTest {

    private AppServer server;
    private AppServer.User payer;
    private AppServer.User payee;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        payer = server.addUser("1001", "token-1001", "小明");
        payee = server.addUser("1002", "token-1002", "小红");
        payee.receiveCode = "XN-code-of-1002";
        payer.balance = 20000;
        payer.payPassword = "123456";
        TestApp.signIn(RuntimeEnvironment.getApplication(), payer);
    }

    /**
     * Opens the pay screen for a code without waiting, so a failed decode can still be observed.
     */
    private static ErCodePayActivity openPayScreen(String erCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErCodePayActivity.class).putExtra("erCode", erCode);
        return Robolectric.buildActivity(ErCodePayActivity.class, intent).setup().get();
    }

    /**
     * Returns only once the payee's name is filled, that is, once the code has been resolved.
     */
    private ErCodePayActivity payScreen(String erCode) {
        ErCodePayActivity activity = openPayScreen(erCode);
        TestApp.waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_receive_name)).length() > 0);
        return activity;
    }

    /**
     * Types the amount and password, taps pay, and idles the main looper, so toasts raised on the
     * tap exist when this returns. Answers from the server may still need polling.
     */
    private void pay(Activity activity, String money, String password) {
        ((EditText) activity.findViewById(R.id.edt_money)).setText(money);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.btn_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedCodeIsPaidAndTheResultShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReceivablesTest.entry(main, "扫一扫付款").performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        // Resolving the scan intent through the package manager checks that it targets
        // CaptureActivity.
        ResolveInfo scanner = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(scan, 0);
        assertEquals(CaptureActivity.class.getName(), scanner.activityInfo.name);
        // A copy of the intent starts the scanner, and the code is entered through its edit field
        // and confirmed with button1.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan)).setup().get();
        ((EditText) capture.findViewById(android.R.id.edit)).setText("XN-code-of-1002");
        capture.findViewById(android.R.id.button1).performClick();
        // The scanner's result is handed back to the main screen as the answer to the scan
        // request, and the main screen then starts the pay screen.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        Intent payIntent = shadowOf(main).getNextStartedActivity();
        ErCodePayActivity pay = Robolectric.buildActivity(ErCodePayActivity.class, payIntent).setup().get();
        TestApp.waitUntil(() -> "付款给小红".equals(((TextView) pay.findViewById(R.id.tv_receive_name)).getText().toString()));
        pay(pay, "30.5", "123456");
        TestApp.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // Paying 30.5 leaves the payer 20000 − 30.5 = 19969.5 and gives the payee 30.5.
        assertEquals(19969.5, payer.balance, 0);
        assertEquals(30.5, payee.balance, 0);

        Intent resultIntent = shadowOf(pay).getNextStartedActivity();
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, resultIntent).setup().get();
        assertEquals("30.5", ((TextView) result.findViewById(R.id.tv_paymoney)).getText().toString());
        assertEquals("小红", ((TextView) result.findViewById(R.id.tv_payee)).getText().toString());
        ((ViewGroup) result.findViewById(R.id.top_bar)).getChildAt(1).performClick();
        // The top bar's second child leads back to the main screen and finishes the result screen.
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void payChecksStopBadPayments() {
        ErCodePayActivity activity = payScreen("XN-code-of-1002");
        pay(activity, "", "123456");
        assertEquals("请填写付款金额！", ShadowToast.getTextOfLatestToast());
        // 30000 is above the 20000 balance, so the balance check is toasted before the 10000
        // limit. 10001 fits the balance and hits the limit instead.
        pay(activity, "30000", "123456");
        assertEquals("付款失败,您的账户余额为:20000.0", ShadowToast.getTextOfLatestToast());
        pay(activity, "10001", "123456");
        assertEquals("付款金额单次不得大于一万", ShadowToast.getTextOfLatestToast());
        pay(activity, "10", "");
        assertEquals("请填写支付密码！", ShadowToast.getTextOfLatestToast());
        // A wrong password is refused by the server, so its toast is polled for, and neither
        // balance moves.
        pay(activity, "10", "654321");
        TestApp.waitUntil(() -> "支付失败,失败原因：支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20000, payer.balance, 0);
        assertEquals(0, payee.balance, 0);
    }

    @Test
    public void withoutPayPasswordTheUserIsLedToSetOne() {
        // Without a pay password, the pay screen opens a dialog whose right button leads to
        // setting one.
        payer.payPassword = null;
        ErCodePayActivity activity = payScreen("XN-code-of-1002");
        MyAlertdialog dialog = (MyAlertdialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModifyPasswordActivity.class.getName(), next.getComponent().getClassName());

        Activity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, next).setup().get();
        ((EditText) modify.findViewById(R.id.edt_new_password)).setText("246810");
        ((EditText) modify.findViewById(R.id.edt_confirm_password)).setText("246810");
        modify.findViewById(R.id.btn_submit).performClick();
        TestApp.waitUntil(modify::isFinishing);
        assertEquals("246810", payer.payPassword);
    }

    @Test
    public void failedAnswersAndAnAmountThatIsNoNumberAreTold() {
        ErCodePayActivity activity = payScreen("XN-code-of-1002");
        // A lone dot is not a number and gets the same toast as an empty amount.
        pay(activity, ".", "123456");
        assertEquals("请填写付款金额！", ShadowToast.getTextOfLatestToast());

        // The pay route is replaced to fail with 500, and the toast must carry that status's
        // reason phrase.
        server.route("/app/erweima/auth/erWeiMaPay.json", request -> {
            throw new AppServer.Failure(500, "");
        });
        pay(activity, "10", "123456");
        TestApp.waitUntil(() -> "支付失败,失败原因：Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));

        // Failing the decode route makes a newly opened pay screen toast the scan failure.
        server.route("/app/erweima/auth/decryptTwoCode.json", request -> {
            throw new AppServer.Failure(500, "");
        });
        openPayScreen("XN-code-of-1002");
        TestApp.waitUntil(() -> "二维码扫描失败！".equals(ShadowToast.getTextOfLatestToast()));

        // With the server down, a pay from the earlier screen gets the connect-failed toast, and
        // the balances stay at 20000 and 0.
        server.stop();
        pay(activity, "10", "123456");
        TestApp.waitUntil(() -> Constants.CONNECT_SERVER_FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20000, payer.balance, 0);
        assertEquals(0, payee.balance, 0);
    }
}
