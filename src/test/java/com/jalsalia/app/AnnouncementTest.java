/*
 * Checks the announcement line on the main screen against AppServer. With notices for two users,
 * the line must show the signed-in user's newest title. When the server is stopped or answers with
 * an error status, it shows the same timeout text. announcementShown builds the main screen and
 * waits until the line has any text.
 */
package com.jalsalia.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;
import stub.server.NoticeRoutes;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    @Test
    public void mainShowsLatestAnnouncementOfUser() throws Exception {
        AppServer server = AppServer.start();
        AppServer.User me = server.addUser("1001", "token-1001", "小明");
        NoticeRoutes.addNotice(me, "春节放假通知", "<p>放假七天</p>");
        NoticeRoutes.addNotice(me, "新功能上线", "<p>扫码付款已开放</p>");
        // The other user's notice is added last, so it would appear only if the request were not
        // limited to the signed-in user.
        NoticeRoutes.addNotice(server.addUser("1002", "token-1002", "小红"), "别人的公告", "<p>x</p>");
        TestApp.signIn(RuntimeEnvironment.getApplication(), me);
        assertEquals("新功能上线", announcementShown());
    }

    @Test
    public void serverUnreachableShowsTimeout() throws Exception {
        AppServer server = AppServer.start();
        TestApp.signIn(RuntimeEnvironment.getApplication(), server.addUser("1001", "token-1001", "小明"));
        server.stop();
        assertEquals("连接超时", announcementShown());
    }

    @Test
    public void anErrorStatusShowsTheFailureText() throws Exception {
        AppServer server = AppServer.start();
        TestApp.signIn(RuntimeEnvironment.getApplication(), server.addUser("1001", "token-1001", "小明"));
        // Every request to the notice path throws a Failure with status 500, which the screen is
        // expected to treat like an unreachable server.
        server.route("/app/notice/latestNotice.json", request -> {
            throw new AppServer.Failure(500, "");
        });
        assertEquals("连接超时", announcementShown());
    }

    private static String announcementShown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView announcement = (TextView) activity.findViewById(R.id.main_announcement);
        // Waits for any text, not a given one, so the first text set is the one compared.
        TestApp.waitUntil(() -> announcement.length() > 0);
        return announcement.getText().toString();
    }
}
