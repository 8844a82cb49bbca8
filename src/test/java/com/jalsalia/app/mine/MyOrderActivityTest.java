/*
 * Drives the order screen under Robolectric against a stub server. Each test seeds orders for the
 * signed-in user through OrderRoutes and opens MyOrderActivity. It then polls the visible texts
 * with TestApp.waitUntil, because the orders arrive after the activity is up. The shown helper
 * collects only texts of views that are shown, so checks that a text is absent depend on hidden
 * pages and gone views being left out. Kinds are switched with the activity's radio buttons, the
 * plane pages with its tab layout, and a pull is made of synthetic touch events from pullDown.
 */
package com.jalsalia.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalia.app.R;
import com.jalsalia.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.AppServer;
import stub.server.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /**
     * Seeded orders are attached to this user, who is also the one signed in for each test.
     */
    private AppServer.User user;

    @Before
    public void setUp() throws Exception {
        AppServer server = AppServer.start();
        user = server.addUser("1001", "token-1001", "小明");
        TestApp.signIn(RuntimeEnvironment.getApplication(), user);
    }

    /** Started from the main screen: the hotel list, then each kind's pages show that kind's orders. */
    @Test
    public void eachKindShowsItsOrders() throws Exception {
        // The last argument is the order's state. MU5332 with 0 is expected on the unpaid plane
        // page and CA1502 with 1 is not, while both appear on the whole plane list.
        OrderRoutes.addOrder(user, "hotel", "如家酒店", "大床房 1晚", "2024-05-01", "199.00", "02588886666", 1);
        OrderRoutes.addOrder(user, "plane", "MU5332", "合肥-上海", "2024-05-02 11:00", "650.00", "", 0);
        OrderRoutes.addOrder(user, "plane", "CA1502", "北京-南京", "2024-05-09 08:00", "900.00", "", 1);
        OrderRoutes.addOrder(user, "train", "G7001", "南京-上海", "2024-05-03 09:00", "139.50", "", 1);
        OrderRoutes.addOrder(user, "other", "景区门票", "中山陵", "2024-05-04", "70.00", "", 1);
        // openEntry goes through the main screen's entry with this title, while the other tests
        // build the activity directly.
        MyOrderActivity activity = TestApp.openEntry("我的订单");
        View content = activity.findViewById(android.R.id.content);

        // The hotel kind is the one shown first, before any radio button is tapped.
        TestApp.waitUntil(() -> shown(content).contains("如家酒店"));
        assertTrue(shown(content).contains("¥199.00"));

        activity.rbPlain.performClick();
        TestApp.waitUntil(() -> shown(content).contains("MU5332"));
        // The plane kind has paging tabs, and their titles are shown alongside the orders.
        assertTrue(shown(content).containsAll(Arrays.asList("CA1502", "全部", "待付款", "已付款")));
        // The hotel order drops out because shown skips views that are not shown.
        assertFalse(shown(content).contains("如家酒店"));
        // Tab 1 is the unpaid page, and selecting it must move the view pager to the same index.
        activity.tabLayoutPlane.getTabAt(1).select();
        assertEquals(1, activity.viewPagerPlain.getCurrentItem());
        // The check is limited to the unpaid page's own view, so the whole-list page, which also
        // holds MU5332, cannot satisfy it.
        TestApp.waitUntil(() -> shown(unpaidPlanes(activity)).contains("MU5332"));
        assertFalse(shown(unpaidPlanes(activity)).contains("CA1502"));

        activity.rbTrain.performClick();
        TestApp.waitUntil(() -> shown(content).contains("G7001"));
        assertFalse(shown(content).contains("MU5332"));

        ((Button) activity.findViewById(R.id.rb_other)).performClick();
        // The other kind is reached by its layout id rather than by an activity field.
        TestApp.waitUntil(() -> shown(content).contains("景区门票"));
        assertFalse(shown(content).contains("G7001"));
    }

    /** An empty hotel list shows the no-data state; a pull reloads it; switching back reloads the current page. */
    @Test
    public void pullAndSwitchReloadTheOrders() {
        // Built directly with no orders seeded, so the hotel list starts with the no-data text.
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        TestApp.waitUntil(() -> shown(content).contains("暂无订单"));

        // The order is added on the server after the first load, so only a reload can bring it in;
        // pullDown triggers that reload.
        OrderRoutes.addOrder(user, "hotel", "如家酒店", "大床房 1晚", "2024-05-01", "199.00", "02588886666", 1);
        pullDown(activity.smartPullLayout);
        TestApp.waitUntil(() -> shown(content).contains("如家酒店"));
        assertFalse(shown(content).contains("暂无订单"));

        activity.rbTrain.performClick();
        TestApp.waitUntil(() -> shown(content).contains("暂无订单"));
        OrderRoutes.addOrder(user, "train", "G7001", "南京-上海", "2024-05-03 09:00", "139.50", "", 1);
        // Leaving the train kind and coming back is what reloads it, since its order was added
        // after the train list first showed empty.
        activity.rbHotel.performClick();
        activity.rbTrain.performClick();
        TestApp.waitUntil(() -> shown(content).contains("G7001"));
    }

    /** A tap on a hotel order dials the hotel; cancelling an unpaid order cancels it on the server and in the row. */
    @Test
    public void hotelOrderDialsAndCancels() {
        // State 0 gives an unpaid order, shown as 待付款 with a cancel button.
        OrderRoutes.Order order = OrderRoutes.addOrder(user, "hotel", "如家酒店", "大床房 1晚", "2024-05-01",
                "199.00", "02588886666", 0);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        TestApp.waitUntil(() -> shown(content).contains("待付款"));
        // The only order is the recycler's first row.
        View row = activity.recyclerView.getChildAt(0);

        row.performClick();
        // The tap's intent is recorded by the shadow rather than launched, so its action and tel:
        // data can be read.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02588886666", dial.getDataString());

        row.findViewById(R.id.btn_cancel).performClick();
        TestApp.waitUntil(() -> shown(content).contains("已取消"));
        assertFalse(activity.recyclerView.getChildAt(0).findViewById(R.id.btn_cancel).isShown());
        // The server-side order object is checked directly; 2 is the state the cancel must leave.
        assertEquals(2, order.state);
    }

    /**
     * Sends one drag at x 50, with events 20 ms apart: down at y 10, moves to 100 and 200, and up
     * at 200, which is a pull of 190 pixels before release. All events share down time t, so the
     * layout sees a single gesture.
     */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 100, 200, 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0));
        }
    }

    /**
     * Returns the view of the fragment whose arguments say kind plane and state 0, or fails the
     * test when none is attached. Every attached fragment is expected to carry arguments, since
     * they are read without a null check.
     */
    private static View unpaidPlanes(MyOrderActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if ("plane".equals(page.getArguments().getString("kind")) && page.getArguments().getInt("state") == 0) {
                return page.getView();
            }
        }
        throw new AssertionError("no unpaid plane page");
    }

    /** The texts the screen shows. */
    static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        // isShown needs the view and all its ancestors visible and attached, so text inside a
        // hidden page or gone view is not collected.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are walked depth-first in child order. Under a hidden parent they are still
        // visited, but their own isShown fails, so nothing of theirs is added.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
