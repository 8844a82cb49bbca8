package com.jalsalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.easemob.redpacketui.utils.ClickUtils;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.common.XNConstants;
import com.jalsalia.util.PreferenceUtils;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.server.AppServer;

/** What the host does around the app in tests and at the start: sign-in, and waiting for network answers. */
public class TestApp {

    /** Signs the user in as the missing sign-in would: saves the user's id and token in the preferences. */
    public static void signIn(Context context, AppServer.User user) {
        // each test's clock begins again: a tap of an earlier test must not make this test's first tap a fast one
        try {
            Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PreferenceUtils.write(context, LoginHelper.PREF_FILE, XNConstants.USERID, user.id);
        PreferenceUtils.write(context, LoginHelper.PREF_FILE, LoginHelper.TOKEN, user.token);
    }

    /** Taps the launcher's entry with this title, as a user would, and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openEntry(String title) throws ClassNotFoundException {
        Intent intent = entryIntent(title);
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the launcher's entry with this title, as a user would; returns what it starts. */
    public static Intent entryIntent(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout entries = (LinearLayout) main.findViewById(R.id.main_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            if (entry instanceof Button && ((Button) entry).getText().toString().equals(title)) {
                entry.performClick();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no entry " + title);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), at most 30 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
