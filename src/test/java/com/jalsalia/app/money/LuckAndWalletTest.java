/*
 * Checks that a lucky award pays into the wallet once. setUp gives the stub user a balance of 5
 * and award 7 worth 20.5, and award builds LuckActivity with matching extras. The first claim
 * hands off to the wallet, which must read 25.50. A second claim of the same id is refused and the
 * balance stays.
 */
package com.jalsalia.app.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.app.LuckActivity;
import com.jalsalia.app.R;
import com.jalsalia.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** An award started with its extras is claimed once; the wallet shows the balance the server holds. */
@RunWith(RobolectricTestRunner.class)
public class LuckAndWalletTest {

    private AppServer.User user;

    @Before
    public void setUp() throws Exception {
        user = AppServer.start().addUser("1001", "token-1001", "小明");
        // 5 plus the award's 20.5 gives the 25.5 the wallet must show after one claim.
        user.balance = 5;
        user.awards.put(7L, 20.5);
        TestApp.signIn(RuntimeEnvironment.getApplication(), user);
    }

    /**
     * Opens the award screen with award id 7, the given grade and 20.5 as money. Calling it twice
     * with the same id makes the second claim a duplicate.
     */
    private LuckActivity award(int grade) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckActivity.class)
                .putExtra("awardId", 7L).putExtra("awardGrade", grade).putExtra("awardMoney", 20.5);
        return Robolectric.buildActivity(LuckActivity.class, intent).setup().get();
    }

    @Test
    public void claimRaisesTheWalletOnce() {
        LuckActivity luck = award(2);
        ImageView image = (ImageView) luck.findViewById(R.id.iv_luck);
        // Grade 2 must show the second_luck_red image.
        assertEquals(R.mipmap.second_luck_red, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        TestApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("领取成功，20.5元已存入钱包", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(luck).getNextStartedActivity();
        assertEquals(MineWalletActivity.class.getName(), next.getComponent().getClassName());
        // The award screen finishes after starting the wallet.
        assertTrue(luck.isFinishing());

        TextView balance = (TextView) Robolectric.buildActivity(MineWalletActivity.class, next).setup().get()
                .findViewById(R.id.tv_balance);
        // The balance text stays empty until the answer arrives; 25.5 is expected with two
        // decimals.
        TestApp.waitUntil(() -> balance.getText().length() > 0);
        assertEquals("25.50", balance.getText().toString());

        LuckActivity again = award(2);
        again.findViewById(R.id.iv_luck).performClick();
        TestApp.waitUntil(() -> "该奖励不存在或已领取".equals(ShadowToast.getTextOfLatestToast()));
        // A refused claim starts nothing and leaves the server's balance at 25.5.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(25.5, user.balance, 0);
    }
}
