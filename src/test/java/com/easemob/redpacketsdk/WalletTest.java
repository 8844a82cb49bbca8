/*
 * Each test signs a user in and waits for the red-packet token's settings, then drives a presenter
 * through a proxy view. The proxy appends every call, as its name plus arguments, to calls and the
 * raw arguments to args. next() waits for and returns the next unread call, so the tests read the
 * view's reactions one by one. Results are checked both on the view and in the stub's state:
 * cards, the user's change, pay password and bills.
 */
package com.easemob.redpacketsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.contract.BindCardContract;
import com.easemob.redpacketsdk.contract.NoPwdPayContract;
import com.easemob.redpacketsdk.contract.PhoneCaptchaContract;
import com.easemob.redpacketsdk.contract.RechargeContract;
import com.easemob.redpacketsdk.contract.SetPayPwdContract;
import com.easemob.redpacketsdk.contract.WithdrawContract;
import com.easemob.redpacketsdk.presenter.RedPacketPresenter2;
import com.easemob.redpacketsdk.presenter.impl.BindCardPresenter;
import com.easemob.redpacketsdk.presenter.impl.NoPwdPayPresenter;
import com.easemob.redpacketsdk.presenter.impl.PhoneCaptchaPresenter;
import com.easemob.redpacketsdk.presenter.impl.RechargePresenter;
import com.easemob.redpacketsdk.presenter.impl.SetPayPwdPresenter;
import com.easemob.redpacketsdk.presenter.impl.WithdrawPresenter;
import com.easemob.redpacketsdk.utils.SHA256Util;
import com.jalsalia.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.billing.Billing;
import stub.server.AppServer;
import stub.server.WalletRoutes;

/** The wallet's presenters against the server: bind a card with its SMS code, set the pay password, withdraw, recharge. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private final List<String> calls = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();
    /**
     * next() reads calls from this index and then moves it on; it starts at 1 because setUp's
     * settings entry is calls[0].
     */
    private int seen = 1; // the token's settings
    private AppServer server;
    private AppServer.User user;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = server.addUser("u1", "t1", "Ann");
        TestApp.signIn(RuntimeEnvironment.getApplication(), user);
        // setUp blocks until settings arrive, so every test starts signed in, with its rp token in
        // place and calls holding just that entry.
        RedPacket.getInstance().initRPToken(user.id, new RPTokenCallback() {
            public void onTokenSuccess() { }

            public void onSettingSuccess() {
                calls.add("settings");
            }

            public void onError(String code, String message) { }
        });
        TestApp.waitUntil(() -> calls.contains("settings"));
    }

    /** A view that records each call. */
    private <V> V view(Class<V> type) {
        // The handler returns null for every method, so view methods must return void or an
        // object; a primitive return type would throw NullPointerException when the proxy unboxes
        // null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, a) -> {
            // Proxy passes null for methods without arguments, giving the bare name, e.g.
            // toChangActivity; otherwise Arrays.toString appends them, e.g. showBankName [中国工商银行,
            // 19].
            calls.add(method.getName() + (a == null ? "" : " " + Arrays.toString(a)));
            // Keeps the raw arrays in step with calls, including null for no-argument calls.
            args.add(a);
            return null;
        }));
    }

    /** Waits for the view's next call and returns it. */
    private String next() {
        int index = seen++;
        // Blocks until the view has made a call beyond the ones already read.
        TestApp.waitUntil(() -> calls.size() > index);
        return calls.get(index);
    }

    /**
     * Returns the latest call's arguments, which belong to next()'s result only when no other call
     * has arrived since.
     */
    private Object[] lastArgs() {
        return args.get(args.size() - 1);
    }

    @Test
    public void aCardIsBoundWithItsSmsCodeThenThePayPasswordIsSet() {
        BindCardPresenter bind = new BindCardPresenter();
        bind.attachView(view(BindCardContract.View.class));
        bind.getCardBin("6222020200112233445");
        assertEquals("showBankName [中国工商银行, 19]", next());
        BankInfo card = new BankInfo();
        card.cardNo = "6222020200112233445";
        card.realName = "安娜";
        card.IDNo = "110101199003071234";
        card.phoneNo = "13800001234";
        bind.bindBankCard(card);
        assertTrue(next().startsWith("toPhoneCaptcha"));
        // The bill reference comes back as toPhoneCaptcha's first argument and is needed for the
        // SMS check.
        card.billRef = (String) lastArgs()[0];

        PhoneCaptchaPresenter captcha = new PhoneCaptchaPresenter();
        captcha.attachView(view(PhoneCaptchaContract.View.class));
        // Picks a code certain to differ from the bill's real one, 111111 if the real code is
        // 000000 and 000000 otherwise, so this verify always fails.
        card.smsCode = "000000".equals(server.wallet.bill(card.billRef).smsCode) ? "111111" : "000000";
        captcha.bindCardVerify(card);
        assertEquals("onCardVerifyError [3003, 验证码错误，请重新输入]", next());
        assertTrue(server.wallet.of(user).cards.isEmpty());
        card.smsCode = server.wallet.bill(card.billRef).smsCode;
        captcha.bindCardVerify(card);
        assertTrue(next().startsWith("toSetPayPwd"));
        assertEquals(1, server.wallet.of(user).cards.size());

        // toSetPayPwd's first argument goes back into smsCode for setting the password.
        card.smsCode = (String) lastArgs()[0];
        // The password is sent as its SHA-256 hash, and the server keeps that hash as the user's
        // pay password.
        card.payPassword = SHA256Util.SHA256("135790");
        SetPayPwdPresenter setPayPwd = new SetPayPwdPresenter();
        setPayPwd.attachView(view(SetPayPwdContract.View.class));
        setPayPwd.setPayPwd(card);
        assertEquals("toChangActivity", next());
        assertEquals(card.payPassword, user.rpPayPassword);
    }

    @Test
    public void aWithdrawalNeedsThePayPasswordAndTheBalanceAndLowersIt() {
        WalletRoutes.Card card = new WalletRoutes.Card("6217000000000000001", "13800001234");
        card.branchCode = "1051100";
        server.wallet.of(user).cards.add(card);
        user.rpPayPassword = SHA256Util.SHA256("135790");
        user.change = 100;
        WithdrawPresenter withdraw = new WithdrawPresenter();
        withdraw.attachView(view(WithdrawContract.View.class));

        // The hash of 135791 differs from the stored hash of 135790, so this fails with 3009.
        withdraw.withdrawToAccount(card.id, SHA256Util.SHA256("135791"), "40.00");
        assertEquals("onWithdrawError [3009, 支付密码错误，请重试]", next());
        // 100.01 exceeds the change of 100, so it fails with 3011 and the balance is left as it
        // was.
        withdraw.withdrawToAccount(card.id, user.rpPayPassword, "100.01");
        assertEquals("onWithdrawError [3011, 零钱余额不足]", next());
        assertEquals(100, user.change, 0);
        withdraw.withdrawToAccount(card.id, user.rpPayPassword, "40.00");
        // Taking 40.00 from 100 leaves 60.
        assertEquals("dismissAndRefresh", next());
        assertEquals(60, user.change, 0);
    }

    @Test
    public void aCardRechargeWithTheSmsCodeRaisesTheChange() {
        user.change = 5;
        // With a card on file the recharge opens the card dialog; the Alipay test has no card and
        // gets showAddCardDialog.
        server.wallet.of(user).cards.add(new WalletRoutes.Card("6217000000000000001", "13800001234"));
        RechargePresenter recharge = new RechargePresenter();
        recharge.attachView(view(RechargeContract.View.class));
        recharge.getRechargeInfo("30");
        assertTrue(next().startsWith("showRechargeDialog"));
        // The PayInfo is the dialog's second argument; its phone shows the first three and last
        // four digits of 13800001234.
        PayInfo payInfo = (PayInfo) lastArgs()[1];
        assertEquals("138****1234", payInfo.phoneNo);

        BindCardPresenter pay = new BindCardPresenter();
        pay.attachView(view(BindCardContract.View.class));
        pay.applyPay(payInfo, "30");
        assertTrue(next().startsWith("onApplyPaySuccess"));
        // The real code is read from the stub's bill for the billRef that applyPay left in
        // payInfo.
        payInfo.smsCode = server.wallet.bill(payInfo.billRef).smsCode;
        RedPacketPresenter2 verify = new RedPacketPresenter2();
        verify.attachView(view(RedPacketPresenter2.RedPacketView.class));
        verify.verifyRecharge(payInfo, "30");
        assertEquals("onVerifySuccess [" + payInfo.billRef + "]", next());
        // 5 plus the 30 recharged gives 35.
        assertEquals(35, user.change, 0);
    }

    @Test
    public void anAlipayRechargeEndsUnpaidAndTheChangeStays() {
        user.change = 5;
        NoPwdPayPresenter noPwdPay = new NoPwdPayPresenter();
        noPwdPay.attachView(view(NoPwdPayContract.View.class));
        noPwdPay.getAliPayOrderInfo("20");
        assertTrue(next().startsWith("onAliPayOrderSuccess"));
        // The order string is the first argument and the bill reference the second; the order must
        // name that reference as out_trade_no.
        String billRef = (String) lastArgs()[1];
        assertTrue(((String) lastArgs()[0]).contains("out_trade_no=" + billRef));
        // The billing stub's answer is appended to calls so next() can wait for it; here it
        // reports unpaid.
        Billing.pay(billRef, (ref, paid) -> calls.add("paid " + paid));
        assertEquals("paid false", next());

        RechargePresenter recharge = new RechargePresenter();
        recharge.attachView(view(RechargeContract.View.class));
        recharge.getRechargeInfo("20");
        assertTrue(next().startsWith("showAddCardDialog"));
        PayInfo payInfo = (PayInfo) lastArgs()[1];
        // The unpaid 20 left the change at 5.
        assertEquals(5, payInfo.balance, 0);
        assertTrue(payInfo.isRecharge);
    }
}
