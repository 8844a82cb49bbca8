/*
 * Runs the app rather than checking it: starts AppServer with one user and one notice, signs that
 * user in, opens the main screen and waits for the announcement. It then prints the text of each
 * shown TextView in the window.
 */
package com.jalsalia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;
import stub.server.NoticeRoutes;

/**
 * Starts the app as the host would: the server replacement, a signed-in user, MyApp, then the launcher
 * MainActivity; prints what the screen shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start();
        AppServer.User user = server.addUser("1001", "token-1001", "小明");
        NoticeRoutes.addNotice(user, "春节放假通知", "<p>春节期间放假七天。</p>");
        TestApp.signIn(RuntimeEnvironment.getApplication(), user);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitUntil(() -> ((TextView) activity.findViewById(R.id.main_announcement)).length() > 0);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. A TextView is printed only if isShown is true, which needs
     * it and all its ancestors to be visible, but the children of a hidden group are still
     * visited.
     */
    static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
