/*
 * Robolectric tests of the red-packet token flow against the AppServer stub. Each test signs a
 * user in, and initToken then calls RedPacket.initRPToken with a callback that records token,
 * settings and error events. It waits until settings or an error arrive. The tests check the
 * stored preferences after success and the error reported when the saved login token is wrong.
 * They also follow the error log file: written when a settings request fails with a replaced
 * token, uploaded and deleted by the next token request, and for a later error held back until
 * enough time has passed.
 */
package com.easemob.redpacketsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.easemob.redpacketsdk.presenter.SettingsPresenter;
import com.easemob.redpacketsdk.utils.FileUtil;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.jalsalia.app.TestApp;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds callback events in arrival order; initToken empties it before each token request.
     */
    private final List<String> events = new ArrayList<>();
    private AppServer server;
    private AppServer.User user;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = server.addUser("u1", "t1", "Ann");
        TestApp.signIn(context, user);
    }

    private void initToken() {
        events.clear();
        RedPacket.getInstance().initRPToken(user.id, new RPTokenCallback() {
            @Override
            public void onTokenSuccess() {
                events.add("token");
            }

            @Override
            public void onSettingSuccess() {
                events.add("settings");
            }

            @Override
            public void onError(String code, String message) {
                events.add("error " + code + " " + message);
            }
        });
        // Stops waiting at settings or at any entry containing error, since every error is
        // recorded with that prefix.
        TestApp.waitUntil(() -> events.contains("settings") || events.toString().contains("error"));
    }

    @Test
    public void signInGetsTheTokenThenTheSettings() {
        initToken();
        RPPreferenceManager prefs = RPPreferenceManager.getInstance();
        assertEquals(Arrays.asList("token", "settings"), events);
        assertEquals(user.rpToken, prefs.getRPToken());
        assertEquals("Jalsalia", prefs.getOwnerName());
        assertTrue(prefs.getSHA256());
        assertEquals("1", prefs.getMinWithdrawMoney());
        assertEquals("6.66", prefs.getRandomGreeting().get(0).redPacketAmount);
        assertEquals("发发发", prefs.getRandomGreeting().get(1).redPacketGreeting);
    }

    @Test
    public void anErrorEnvelopeReachesOnErrorAndIsLogged() {
        // The saved login token no longer matches the user's t1, so the token request is answered
        // with error 1001.
        PreferenceUtils.write(context, LoginHelper.PREF_FILE, LoginHelper.TOKEN, "not t1");
        initToken();
        assertEquals(Arrays.asList("error 1001 用户未登录"), events);
        assertTrue(ShadowLog.getLogsForTag("RequestHelper").get(0).msg.contains("1001"));
    }

    @Test
    public void aBadTokenIsClearedAndTheErrorLogIsUploadedThenDeleted() {
        initToken();
        // The server's rp token changes while the client keeps the old one, so the next settings
        // request fails.
        user.rpToken = "replaced elsewhere";
        File logFile = new File(context.getFilesDir(), "rp_error.log");
        SettingsPresenter settings = new SettingsPresenter();
        settings.attachView(new SettingsPresenter.SettingsListener() {
            @Override
            public void onSettingSuccess(String[] response) {
                events.add("settings again");
            }

            @Override
            public void onSettingError(String code, String message) {
                events.add("settings error " + code);
            }
        });
        settings.requestSettings();
        TestApp.waitUntil(logFile::exists);
        // Index 2 because the token and settings entries from initToken sit at 0 and 1; the
        // failure arrives with code -1.
        assertEquals("settings error -1", events.get(2));
        // The rejected token is emptied from the preferences.
        assertEquals("", RPPreferenceManager.getInstance().getRPToken());

        initToken(); // its first request uploads the log
        TestApp.waitUntil(() -> !logFile.exists());
        // initToken cleared events, so only this round's token and settings are left.
        assertEquals(Arrays.asList("token", "settings"), events);
        // The stub records the upload as its first packet log entry, naming the event and the
        // settings URL that failed.
        assertEquals("rp.error.be", server.packets.log.get(0).get("event"));
        assertTrue(server.packets.log.get(0).get("url").toString().endsWith("/api/hongbao/settings"));

        // a later error waits a minute for its upload
        FileUtil.getInstance().writeObjectToFile(FileUtil.getInstance().createObject("e", "u", "0", "m", "r"));
        // At the current time the new entry stays on file.
        FileUtil.getInstance().checkUpload(System.currentTimeMillis());
        assertTrue(logFile.exists());
        // 61000 ms later, one second past a minute, the upload happens and the file is deleted.
        FileUtil.getInstance().checkUpload(System.currentTimeMillis() + 61000);
        TestApp.waitUntil(() -> !logFile.exists());
        // The second logged upload carries e, the first argument given to createObject.
        assertEquals("e", server.packets.log.get(1).get("event"));
    }
}
