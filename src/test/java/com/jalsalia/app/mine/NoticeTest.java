/*
 * Follows notices from the main screen's entry to the notice list and then the notice page,
 * against a stub server with two users. Each started intent is caught through Robolectric's shadow
 * and fed into a freshly built activity, so the chain MainActivity, OnLineListActivity,
 * OnLineActivity is replayed step by step. Finally the server is stopped and the list is rebuilt
 * from the same intent to check the failure path.
 */
package com.jalsalia.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalia.app.MainActivity;
import com.jalsalia.app.R;
import com.jalsalia.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;
import stub.server.NoticeRoutes;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * Main screen's entry, the signed-in user's notices (not another's), a tap opens the notice page; with the server
     * down, the list toasts the failure.
     */
    @Test
    public void listShowsOwnNoticesAndTapOpensNotice() throws Exception {
        AppServer server = AppServer.start();
        AppServer.User me = server.addUser("1001", "token-1001", "小明");
        NoticeRoutes.addNotice(me, "春节放假通知", "<p>放假七天</p>");
        NoticeRoutes.addNotice(me, "新功能上线", "<p>扫码付款已开放</p>");
        // A notice for a second user is what proves the list keeps to the signed-in user's
        // notices.
        NoticeRoutes.addNotice(server.addUser("1002", "token-1002", "小红"), "别人的公告", "<p>x</p>");
        TestApp.signIn(RuntimeEnvironment.getApplication(), me);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.main_entries);
        // Clicks whichever Button among the main screen's entries reads 活动公告; other children are
        // skipped.
        for (int i = 0; i < entries.getChildCount(); i++) {
            View child = entries.getChildAt(i);
            if (child instanceof Button && "活动公告".equals(((Button) child).getText().toString())) {
                child.performClick();
            }
        }
        // The click only records the intent, which is then replayed into the list activity by
        // hand.
        Intent open = shadowOf(main).getNextStartedActivity();
        OnLineListActivity list = Robolectric.buildActivity(OnLineListActivity.class, open).setup().get();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycleviewId);
        TestApp.waitUntil(() -> recycler.getChildCount() > 0);
        // Exactly two rows, in the order they were added, means the other user's notice was left
        // out.
        assertEquals(2, recycler.getChildCount());
        assertEquals("春节放假通知", ((TextView) recycler.getChildAt(0)).getText().toString());
        assertEquals("新功能上线", ((TextView) recycler.getChildAt(1)).getText().toString());

        // The second row is tapped, so the page must carry that notice and not the first.
        recycler.getChildAt(1).performClick();
        Intent tapped = shadowOf(list).getNextStartedActivity();
        assertEquals(OnLineActivity.class.getName(), tapped.getComponent().getClassName());
        OnLineActivity page = Robolectric.buildActivity(OnLineActivity.class, tapped).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wv_gg);
        TestApp.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The page's content is checked only by its ending, so anything placed ahead of the notice
        // body still passes.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith("<p>扫码付款已开放</p>"));
        // The title text is the first child of the top bar's title group.
        assertEquals("新功能上线",
                ((TextView) ((ViewGroup) page.findViewById(R.id.topbar_title)).getChildAt(0)).getText().toString());

        // With the server stopped, the list rebuilt from the same intent must fail to load.
        server.stop();
        OnLineListActivity down = Robolectric.buildActivity(OnLineListActivity.class, open).setup().get();
        TestApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is only required to contain Exception, and the list must stay empty.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Exception"));
        assertEquals(0, ((RecyclerView) down.findViewById(R.id.recycleviewId)).getChildCount());
    }
}
