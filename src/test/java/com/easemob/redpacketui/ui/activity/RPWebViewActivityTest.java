/*
 * Tests the packet web screen under Robolectric, where the WebView loads no pages. After the
 * screen asks its WebView for a URL with extra headers, load fetches that URL over the app's
 * OkHttp client with the same headers. It then calls the client's onPageStarted and onPageFinished
 * as a browser engine would. setUp signs a user in and waits until initRPToken reports settings or
 * an error, so the packet token is settled before a screen opens. The webview_from extra picks the
 * page: 1003 the questions page, 1006 the bills.
 */
package com.easemob.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bratetor.yuanxin.util.HttpUtil;
import com.easemob.redpacketsdk.RPTokenCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketui.R;
import com.jalsalia.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RPWebViewActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.User user = server.addUser("u1", "t1", "Ann");
        user.change = 12.5;
        TestApp.signIn(context, user);
        // Either callback ends the wait, so setUp does not hang when the token request fails.
        final List<String> events = new ArrayList<>();
        RedPacket.getInstance().initRPToken(user.id, new RPTokenCallback() {
            @Override
            public void onTokenSuccess() {
            }

            @Override
            public void onSettingSuccess() {
                events.add("settings");
            }

            @Override
            public void onError(String code, String message) {
                events.add("error");
            }
        });
        TestApp.waitUntil(() -> !events.isEmpty());
    }

    private RPWebViewActivity open(int from) {
        Intent intent = new Intent(context, RPWebViewActivity.class).putExtra("webview_from", from);
        // setup takes the screen through create, start and resume, which is where it asks its
        // WebView for the page.
        return Robolectric.buildActivity(RPWebViewActivity.class, intent).setup().get();
    }

    /** What the WebView engine does: fetches the page with the screen's headers, then tells the client. */
    private String load(WebView view) throws Exception {
        ShadowWebView web = shadowOf(view);
        String url = web.getLastLoadedUrl();
        // The headers are copied as the screen set them, including x-auth-token.
        Request.Builder request = new Request.Builder().url(url).headers(Headers.of(web.getLastAdditionalHttpHeaders()));
        try (Response response = HttpUtil.getClient().newCall(request.build()).execute()) {
            // Fails unless the server answered with an HTML content type.
            assertTrue(response.header("Content-Type").startsWith("text/html"));
            // The page callbacks fire only after a successful fetch, in the order an engine uses.
            web.getWebViewClient().onPageStarted(view, url, null);
            web.getWebViewClient().onPageFinished(view, url);
            // The body is read inside the try, before the response is closed.
            return response.body().string();
        }
    }

    @Test
    public void theFaqPageLoadsFromTheServerAndCloseEndsTheScreen() throws Exception {
        RPWebViewActivity activity = open(1003);
        WebView view = (WebView) activity.findViewById(R.id.yzh_web_view);
        ShadowWebView web = shadowOf(view);
        assertEquals(server.url() + "/app/qa", web.getLastLoadedUrl());
        assertEquals("常见问题", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("由Jalsalia提供红包服务", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());

        assertTrue(load(view).contains("忘记支付密码怎么办"));
        // The content layout is visible once onPageFinished has run.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.target_layout).getVisibility());

        final List<String> closed = new ArrayList<>();
        // The listener is set after loading; one tap on close calls it once and finishes the
        // screen.
        RedPacket.getInstance().setRPOnClickListener(() -> closed.add("closed"));
        activity.findViewById(R.id.right_text_layout).performClick();
        assertEquals(1, closed.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkToAnotherHostIsFollowedWithoutTheHeaders() throws Exception {
        RPWebViewActivity activity = open(1003);
        WebView view = (WebView) activity.findViewById(R.id.yzh_web_view);
        ShadowWebView web = shadowOf(view);
        load(view);
        // A link to another host returns false, leaving it to the engine, and the screen issues no
        // load of its own, so the last URL and its headers stay those of the questions page.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/page"));
        assertEquals(server.url() + "/app/qa", web.getLastLoadedUrl());

        String agreement = server.url() + "/app/register/agreement";
        // A link on the server is taken over: the screen loads it itself, sending the user's
        // packet token as x-auth-token.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, agreement));
        assertEquals(agreement, web.getLastLoadedUrl());
        assertEquals(server.userById("u1").rpToken, web.getLastAdditionalHttpHeaders().get("x-auth-token"));
    }

    @Test
    public void offlineTheBillsShowTheErrorViewAndRetryLoadsThemOnceOnline() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored later in the test.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network the screen treats the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);

        RPWebViewActivity activity = open(1006);
        WebView view = (WebView) activity.findViewById(R.id.yzh_web_view);
        ShadowWebView web = shadowOf(view);
        View retry = activity.findViewById(R.id.tv_error_retry);
        // Offline, nothing is loaded, the content is hidden and the retry view is shown.
        assertNull(web.getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.target_layout).getVisibility());
        assertTrue(retry.isShown());

        // Retry while still offline only shows the toast and loads nothing.
        retry.performClick();
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertNull(web.getLastLoadedUrl());

        shadowOf(manager).setActiveNetworkInfo(online);
        retry.performClick();
        // The progress bar stays visible until the page finishes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(server.url() + "/app/bills", web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals(server.userById("u1").rpToken, headers.get("x-auth-token"));

        // The bills page shows the user's nick and the 12.5 balance from setUp as ￥12.50.
        assertTrue(load(view).contains("Ann 的零钱余额：￥12.50"));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
        assertTrue(activity.findViewById(R.id.yzh_web_view).isShown());
        // The retry view's parent, the error layout, is hidden once the page is up.
        assertEquals(View.GONE, ((View) retry.getParent()).getVisibility());
    }
}
