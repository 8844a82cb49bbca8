/*
 * Checks the credit record screen. It shows the creditsum extra as the total, lists the signed-in
 * user's gains from AppServer, and reloads when its pull layout is dragged down or up. It switches
 * to the no-data state when the record is empty or its data is an empty object or null. Touch
 * events are sent to the pull layout directly to act as the drag.
 */
package com.jalsalia.app.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetor.yuanxin.util.HttpUtil;
import com.jalsalia.app.R;
import com.jalsalia.app.TestApp;
import com.jalsalia.util.StateLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;
import stub.server.CreditRoutes.Gain;

@RunWith(RobolectricTestRunner.class)
public class CreditRecordActivityTest {

    /**
     * Signs in before building, since the screen requests the record as it opens; creditsum goes
     * in as a string extra.
     */
    private CreditRecordActivity open(AppServer.User user, String creditsum) {
        TestApp.signIn(RuntimeEnvironment.getApplication(), user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditRecordActivity.class)
                .putExtra("creditsum", creditsum);
        return Robolectric.buildActivity(CreditRecordActivity.class, intent).setup().get();
    }

    /**
     * One press, two moves and a release, all at x 100 with rising times. The first move goes
     * halfway, so a drag from 100 to 500 passes 300. A drag down the screen is expected to reload,
     * and a drag up is expected to fetch again.
     */
    private static void pull(View layout, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void listsTheGainsAndPullDownOrUpReloads() throws Exception {
        AppServer.User me = AppServer.start().addUser("1001", "token-1001", "小明");
        me.gains.add(new Gain("签到积分", 30, "2024-05-01 09:00:00"));
        CreditRecordActivity activity = open(me, "30");
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        TestApp.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("30", ((TextView) activity.findViewById(R.id.tv_credit_sum)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("签到积分", ((TextView) row.findViewById(R.id.tv_describe)).getText().toString());
        // A gain of 30 is expected to show as +30.
        assertEquals("+30", ((TextView) row.findViewById(R.id.tv_money_des)).getText().toString());
        assertEquals("2024-05-01 09:00:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        View pullLayout = activity.findViewById(R.id.smart_pull_layout);
        // The new gain is added on the server before the pull, so the reload is expected to bring
        // both; waiting on the count rather than a fixed delay decides when it has arrived.
        me.gains.add(new Gain("登录积分", 12, "2024-05-02 09:00:00"));
        pull(pullLayout, 100, 500);
        TestApp.waitUntil(() -> list.getAdapter().getCount() == 2);
        me.gains.add(new Gain("评论积分", 5, "2024-05-03 09:00:00"));
        // An upward drag is expected to fetch again and show all three gains.
        pull(pullLayout, 500, 100);
        TestApp.waitUntil(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void emptyRecordShowsTheNoDataState() throws Exception {
        CreditRecordActivity activity = open(AppServer.start().addUser("1001", "token-1001", "小明"), "0");
        StateLayout state = (StateLayout) activity.findViewById(R.id.state_layout);
        View list = activity.findViewById(R.id.list_view);
        // An empty record hides the list; the StateLayout's second child holds the no-data text.
        TestApp.waitUntil(() -> list.getVisibility() == View.GONE);
        TextView noData = (TextView) state.getChildAt(1);
        assertEquals("暂无记录", noData.getText().toString());
        assertEquals(View.VISIBLE, noData.getVisibility());
    }

    @Test
    public void dataThatIsNoListOrNullMeansNoRecords() throws Exception {
        AppServer server = AppServer.start();
        // An object where a list is expected should give an empty adapter. The wait is on the HTTP
        // client having no running calls, since the count stays 0 either way.
        server.route("/app/mbuser/integralGainRecord.json", request -> "{\"status\":1,\"data\":{}}");
        CreditRecordActivity activity = open(server.addUser("1001", "token-1001", "小明"), "0");
        TestApp.waitUntil(() -> HttpUtil.getClient().dispatcher().runningCallsCount() == 0);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(0, list.getAdapter().getCount());

        server.route("/app/mbuser/integralGainRecord.json", request -> "{\"status\":1,\"data\":null}");
        // A pull-down reload whose data is null is expected to hide the list and show the same
        // no-data text.
        pull(activity.findViewById(R.id.smart_pull_layout), 100, 500);
        TestApp.waitUntil(() -> list.getVisibility() == View.GONE);
        assertEquals("暂无记录", ((TextView) ((StateLayout) activity.findViewById(R.id.state_layout)).getChildAt(1)).getText().toString());
    }
}
