package com.jalsalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.common.XNConstants;
import com.jalsalia.util.PreferenceUtils;

import java.util.function.BooleanSupplier;

import stub.server.AppServer;

/** What the host does around the app in tests and at the start: sign-in, and waiting for network answers. */
public class TestApp {

    /** Signs the user in as the missing sign-in would: saves the user's id and token in the preferences. */
    public static void signIn(Context context, AppServer.User user) {
        PreferenceUtils.write(context, LoginHelper.PREF_FILE, XNConstants.USERID, user.id);
        PreferenceUtils.write(context, LoginHelper.PREF_FILE, LoginHelper.TOKEN, user.token);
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
