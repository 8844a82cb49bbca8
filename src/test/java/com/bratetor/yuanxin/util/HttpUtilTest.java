/*
 * Starts the AppServer stub and posts a notice-list request for another host through
 * HttpUtil.getClient(), expecting back the notice seeded for user 1001. It then checks
 * HttpUtil.toServer's rewriting with app.server set and with it cleared.
 */
package com.bratetor.yuanxin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.AppServer;
import stub.server.NoticeRoutes;

public class HttpUtilTest {

    /** With app.server set, a request for a host the code names reaches the local server; unset, URLs stay. */
    @Test
    public void settingSendsNamedHostToLocalServer() throws Exception {
        AppServer server = AppServer.start();
        NoticeRoutes.addNotice(server.addUser("1001", "token-1001", "小明"), "春节放假通知", "<p>放假七天</p>");
        Request request = new Request.Builder().url("https://notice-service.example/app/notice/noticeList.json")
                .post(new FormBody.Builder().add("uid", "1001").build()).build();
        try (Response response = HttpUtil.getClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("春节放假通知"));
        }
        // Only the scheme and host change: the path /app/x.json and the query a=1 are kept after
        // server.url().
        assertEquals(server.url() + "/app/x.json?a=1", HttpUtil.toServer("https://service.example/app/x.json?a=1"));

        // The property is cleared before server.stop(), so the last check sees it unset while the
        // stub is still running.
        System.clearProperty("app.server");
        assertEquals("https://service.example/app/x.json?a=1", HttpUtil.toServer("https://service.example/app/x.json?a=1"));
        server.stop();
    }
}
