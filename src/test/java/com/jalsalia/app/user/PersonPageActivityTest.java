/*
 * Robolectric tests of the person page, run against an in-process stub server. Before each test,
 * setUp starts the server, adds a user with every profile field and one photo, and signs the app
 * in as that user. Each test opens the page, either from the main screen or by an intent with a
 * userId. It then waits for the asynchronous load to put the expected text on screen and checks
 * which views are visible, using the shown helper.
 */
package com.jalsalia.app.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PersonPageActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.User me = server.addUser("1001", "token-1001", "小明");
        me.sex = 1;
        me.branchName = "南京分公司";
        me.jobName = "工程师";
        me.area = "江苏 南京";
        me.phone = "13800000000";
        me.sign = "天天向上";
        me.fans = 12;
        // This is the only photo URL the stub server serves for this user, so the page should show
        // exactly one album thumbnail.
        me.photos.add(server.url() + "/img/photo-1001-1.png");
        TestApp.signIn(RuntimeEnvironment.getApplication(), me);
    }

    /** My page from the main screen shows what the server holds for me, and the back button closes it. */
    @Test
    public void myPageShowsMeAndCloses() throws Exception {
        PersonPageActivity activity = TestApp.openEntry("我的主页");
        View content = activity.findViewById(android.R.id.content);
        // The page fills in only after its request returns, so the test waits for the name to
        // appear. Asserting at once would see a layout without the server's data.
        TestApp.waitUntil(() -> shown(content).contains("小明"));
        assertTrue(shown(content).containsAll(java.util.Arrays.asList(
                "南京分公司", "工程师", "粉丝 12", "13800000000", "江苏 南京", "天天向上")));
        // setUp added only one photo, so the first thumbnail shows and the second stays hidden.
        assertTrue(activity.ivThumb1.isShown());
        assertFalse(activity.ivThumb2.isShown());

        activity.ivFinish.performClick();
        assertTrue(activity.isFinishing());
    }

    /** Another user's page hides what that user lacks; an unknown user shows the server's reason. */
    @Test
    public void otherUsersPages() {
        // This user has only a name, with no phone or photos, so the phone row and the album are
        // expected to be hidden.
        server.addUser("1002", "token-1002", "小红");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonPageActivity.class)
                .putExtra("userId", "1002");
        PersonPageActivity activity = Robolectric.buildActivity(PersonPageActivity.class, intent).setup().get();
        TestApp.waitUntil(() -> shown(activity.stateLayout).contains("小红"));
        assertFalse(activity.rlPhone.isShown());
        assertFalse(activity.rlAblum.isShown());

        // The same intent is reused with a user id the server never added. The activity built next
        // reads the changed extra.
        intent.putExtra("userId", "9999");
        PersonPageActivity unknown = Robolectric.buildActivity(PersonPageActivity.class, intent).setup().get();
        TestApp.waitUntil(() -> shown(unknown.stateLayout).contains("用户不存在"));
        assertFalse(unknown.tvNickName.isShown());
    }

    /**
     * Collects texts depth-first, parent before children. isShown is false when the view or any
     * ancestor is hidden, so text inside a hidden group is left out even if its own visibility is
     * visible.
     */
    private static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
