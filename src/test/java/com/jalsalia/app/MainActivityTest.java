/*
 * Checks the launcher wiring: the application object is MyApp, the first activity in this package
 * that answers the launcher intent is MainActivity, and once set up that activity shows its entry
 * list.
 */
package com.jalsalia.app;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsMainActivity() throws Exception {
        AppServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, PackageManager.MATCH_ALL);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        // found.get(0) throws if nothing in the package answers the launcher intent, so an empty
        // result fails the test too.
        assertTrue(found.get(0).activityInfo.name.equals(MainActivity.class.getName()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.main_entries).isShown());
    }
}
