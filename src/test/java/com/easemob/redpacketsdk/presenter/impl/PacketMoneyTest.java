/*
 * setUp starts the AppServer stub with users ann and bob, gives ann 100 in change, a pay password
 * and a phone, and signs her in. as() switches the acting user by storing that user's rp token.
 * view() builds proxy views that record each call as an array of its name followed by its
 * arguments. next() waits for and removes the oldest recorded call, so tests consume the view's
 * reactions in order. Each test checks the view's answer and the stub's balances, packets, bills
 * or devices.
 */
package com.easemob.redpacketsdk.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.DeviceVerifyContract;
import com.easemob.redpacketsdk.contract.PwdPayContract;
import com.easemob.redpacketsdk.contract.RPRecordContract;
import com.easemob.redpacketsdk.contract.SendPacketContract;
import com.easemob.redpacketsdk.contract.UnfoldPacketContract;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.jalsalia.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import stub.server.AppServer;
import stub.server.RedPacketRoutes;
import stub.server.WalletRoutes;

/** The packet service's money rules, through the contract presenters against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PacketMoneyTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object[]> events = new ArrayList<>();
    private AppServer server;
    private AppServer.User ann;
    private AppServer.User bob;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        ann = user("ann", "Ann");
        bob = user("bob", "Bob");
        ann.change = 100;
        ann.rpPayPassword = "123456";
        ann.phone = "13912345678";
        TestApp.signIn(context, ann);
        as(ann);
    }

    private AppServer.User user(String id, String nick) {
        // Login token t-<id>, rp token rp-<id>, and every user joins g1, the group used by the
        // group-packet test.
        AppServer.User user = server.addUser(id, "t-" + id, nick);
        user.rpToken = "rp-" + id;
        user.groups.add("g1");
        return user;
    }

    private void as(AppServer.User user) {
        // Only the rp token switches; the signed-in login stays Ann's.
        RPPreferenceManager.getInstance().setRPToken(user.rpToken);
    }

    /** A view that notes each call: its method's name, then its arguments. */
    @SuppressWarnings("unchecked")
    private <V> V view(Class<V> type) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            List<Object> call = new ArrayList<>(Collections.singletonList(method.getName()));
            // A no-argument call gives a one-element array; otherwise e.g. [sendPacketError, 11,
            // 零钱余额不足].
            call.addAll(args == null ? Collections.emptyList() : Arrays.asList(args));
            events.add(call.toArray());
            return null;
        });
    }

    private Object[] next() {
        TestApp.waitUntil(() -> !events.isEmpty());
        // Removes the oldest call, so calls are consumed first in, first out, and a test must read
        // each call it causes.
        return events.remove(0);
    }

    private RedPacketInfo packet(String amount, AppServer.User to) {
        RedPacketInfo info = new RedPacketInfo();
        info.redPacketAmount = amount;
        info.redPacketGreeting = "恭喜发财";
        info.fromNickName = ann.nick;
        // Matches ann's pay password from setUp, so a packet pays from her change unless a test
        // changes this.
        info.payPwd = "123456";
        info.chatType = 1;
        info.redPacketType = "const";
        info.toUserId = to.id;
        info.toNickName = to.nick;
        return info;
    }

    @Test
    public void paymentFromTheChangeChecksThePasswordAndTheBalance() {
        PwdPayPresenter presenter = new PwdPayPresenter();
        presenter.attachView(view(PwdPayContract.View.class));
        RedPacketInfo info = packet("5.00", bob);
        info.payPwd = "654321";
        presenter.sendRedPacket(info);
        assertEquals(Arrays.asList("showPayPwdErrorDialog", 6, "支付密码错误，请重试"), Arrays.asList(next()));

        info.payPwd = "123456";
        info.redPacketAmount = "100.01";
        presenter.sendRedPacket(info);
        // 100.01 is above the change of 100, so error 11 comes back and nothing is taken.
        assertEquals(Arrays.asList("sendPacketError", 11, "零钱余额不足"), Arrays.asList(next()));
        assertEquals(100, ann.change, 0);

        info.redPacketAmount = "5.00";
        presenter.sendRedPacket(info);
        assertEquals(Arrays.asList("sendPacketToChat", info.redPacketId), Arrays.asList(next()));
        assertEquals(95, ann.change, 0);
        // The server stores the 5.00 packet as 500, in hundredths, and ann keeps 100 less 5, which
        // is 95.
        assertEquals(500, server.redPackets.packets.get(info.redPacketId).amount);
    }

    @Test
    public void tooLittleChangeLeadsToTheCardWhoseRechargePaysOnce() {
        // A change of 1 cannot cover 5.00, so getPayInfo offers the card instead.
        ann.change = 1;
        server.wallet.of(ann).cards.add(new WalletRoutes.Card("6217000000000000001", "13800001234"));
        SendPacketPresenter send = new SendPacketPresenter();
        send.attachView(view(SendPacketContract.View.class));
        RedPacketInfo info = packet("5.00", bob);
        send.getPayInfo(info);
        Object[] dialog = next();
        PayInfo payInfo = (PayInfo) dialog[2];
        // payType 1 and suffix 0001, the last four digits of the card number 6217000000000000001.
        assertEquals(Arrays.asList("showPwdDialog", 1, "0001"),
                Arrays.asList(dialog[0], payInfo.payType, payInfo.cardSuffix));

        PwdPayPresenter pay = new PwdPayPresenter();
        pay.attachView(view(PwdPayContract.View.class));
        pay.applyPay(payInfo, info.redPacketAmount);
        assertEquals("applyPaySuccess", next()[0]);
        payInfo.smsCode = server.wallet.bill(payInfo.billRef).smsCode;
        pay.verifyPay(payInfo, info.redPacketAmount);
        // verifyPay's second argument is the trade number, and the packet is then sent against it
        // without a password.
        info.tradeNo = (String) next()[1];
        info.payPwd = null;
        pay.sendRedPacket(info);
        assertEquals("sendPacketToChat", next()[0]);
        // The change stays 1 because the card paid for the packet.
        assertEquals(1, ann.change, 0);

        pay.sendRedPacket(packet("1.00", bob));
        assertEquals("sendPacketToChat", next()[0]);
        RedPacketInfo again = packet("5.00", bob);
        again.tradeNo = info.tradeNo;
        // Reusing the paid trade number for another packet is refused with 7.
        pay.sendRedPacket(again);
        assertEquals(Arrays.asList("sendPacketError", 7, "支付单无效"), Arrays.asList(next()));
    }

    @Test
    public void aNewDeviceMayPayOnceItsSmsCodeIsVerified() {
        // The stub knows only another device for ann, so this one must be confirmed by SMS first.
        server.redPackets.devices.put(ann.id, new HashSet<>(Collections.singleton("another phone")));
        SendPacketPresenter presenter = new SendPacketPresenter();
        presenter.attachView(view(SendPacketContract.View.class));
        RedPacketInfo info = packet("5.00", bob);
        presenter.sendRedPacket(info);
        Object[] sms = next();
        // sms[1] is the device bill reference, and 5678 is the last four digits of ann's phone
        // 13912345678.
        assertEquals(Arrays.asList("showDeviceSmsDialog", "5678"), Arrays.asList(sms[0], sms[2]));
        // Nothing is paid before the device is confirmed.
        assertEquals(100, ann.change, 0);

        DeviceVerifyPresenter verify = new DeviceVerifyPresenter();
        verify.attachView(view(DeviceVerifyContract.View.class));
        verify.verifySmsCode("000000", (String) sms[1]);
        assertEquals("onVerifySmsError", next()[0]);
        RedPacketRoutes.DeviceBill bill = server.redPackets.deviceBills.get(sms[1]);
        verify.verifySmsCode(bill.smsCode, bill.ref);
        assertEquals("onVerifySmsSuccess", next()[0]);

        // The same packet, sent again, now goes through and takes 5.
        presenter.sendRedPacket(info);
        assertEquals("sendPacketToChat", next()[0]);
        assertEquals(95, ann.change, 0);
    }

    @Test
    public void aGroupPacketIsSplitAtRandomAndEachMemberOpensItOnce() {
        AppServer.User cat = user("cat", "Cat");
        AppServer.User dan = user("dan", "Dan");
        SendPacketPresenter send = new SendPacketPresenter();
        send.attachView(view(SendPacketContract.View.class));
        RedPacketInfo info = packet("10.00", bob);
        info.chatType = 2;
        info.toGroupId = "g1";
        // 10.00 is split at random into 3 shares in group g1, and the whole amount leaves ann's
        // change at once.
        info.totalCount = 3;
        info.redPacketType = "rand";
        send.sendRedPacket(info);
        assertEquals("sendPacketToChat", next()[0]);
        assertEquals(90, ann.change, 0);

        UnfoldPacketPresenter unfold = new UnfoldPacketPresenter();
        unfold.attachView(view(UnfoldPacketContract.View.class));
        BigDecimal taken = BigDecimal.ZERO;
        List<Object[]> refused = new ArrayList<>();
        // Order: bob, then cat, then bob again (refused with 4005), then ann, who takes the third
        // share, then dan, who finds none left, so the two refusals come in that order.
        for (AppServer.User user : Arrays.asList(bob, cat, bob, ann, dan)) {
            as(user);
            unfold.unfoldRedPacket(info);
            Object[] answer = next();
            if (answer[0].equals("showRedPacketDetail")) {
                assertEquals("恭喜发财", answer[1]);
                // BigDecimal keeps the sum exact and at scale 2, which equals() needs when
                // compared with 10.00.
                taken = taken.add(new BigDecimal((String) answer[2]));
            } else {
                refused.add(answer);
            }
        }
        assertEquals(Arrays.asList("onUnfoldPacketError", "4005", "你已经领过这个红包了"), Arrays.asList(refused.get(0)));
        assertEquals(Arrays.asList("showRandomPacketOut"), Arrays.asList(refused.get(1)));
        assertEquals(new BigDecimal("10.00"), taken);
        // Money is only moved: 90 left with ann plus the 10.00 shared out makes 100, checked
        // within 0.001 for floating-point sums.
        assertEquals(100, ann.change + bob.change + cat.change + dan.change, 0.001);
    }

    @Test
    public void aTransferMovesTheMoneyAndAnswersItsTime() {
        PwdPayPresenter presenter = new PwdPayPresenter();
        presenter.attachView(view(PwdPayContract.View.class));
        RedPacketInfo info = packet("12.50", bob);
        presenter.sendTransferPacket(info);
        Object[] answer = next();
        assertEquals("sendTransferToChat", answer[0]);
        // The time answer has the yyyy-MM-dd HH:mm:ss shape.
        assertTrue(((String) answer[1]).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // 12.50 moves from ann's 100 to bob, leaving 87.5 and 12.5.
        assertEquals(87.5, ann.change, 0);
        assertEquals(12.5, bob.change, 0);
    }

    @Test
    public void recordsComePagedWithTheirTotals() {
        SendPacketPresenter send = new SendPacketPresenter();
        send.attachView(view(SendPacketContract.View.class));
        for (String amount : Arrays.asList("1.00", "2.00", "3.00")) {
            send.sendRedPacket(packet(amount, bob));
            assertEquals("sendPacketToChat", next()[0]);
        }
        RPRecordPresenter records = new RPRecordPresenter();
        records.attachView(view(RPRecordContract.View.class));
        // Packets of 1.00, 2.00 and 3.00 were sent; with last argument 2 the list holds two of
        // them, while the totals cover all three, 6.00 in 3 packets.
        records.getRecordList(2, 1, 2);
        Object[] first = next();
        assertEquals("refreshListData", first[0]);
        assertEquals(2, ((List<?>) first[1]).size());
        assertEquals("6.00", ((RedPacketInfo) first[2]).totalMoney);
        assertEquals(3, ((RedPacketInfo) first[2]).totalCount);
        // This call differs only in its second argument and is answered as addMoreListData, whose
        // first entry is the 1.00 packet, the first one sent.
        records.getRecordList(2, 2, 2);
        Object[] second = next();
        assertEquals("addMoreListData", second[0]);
        assertEquals("1.00", ((List<RedPacketInfo>) second[1]).get(0).redPacketAmount);

        as(bob);
        // Bob sent nothing, so his totals count 0.
        records.getRecordList(1, 1, 10);
        assertEquals(0, ((RedPacketInfo) next()[2]).totalCount);
    }
}
