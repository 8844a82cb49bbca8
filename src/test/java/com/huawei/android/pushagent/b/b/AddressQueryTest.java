/*
 * Checks what a region lookup leaves behind: query builds the controller, starts b over it and
 * waits for it with join, then hands the controller back so each test can read its entry field and
 * the log. One test expects a later lookup with an unknown region to report the host and port
 * found by an earlier cn lookup. The other expects a failed lookup and a thrown exception to be
 * logged in that order under one tag.
 */
package com.huawei.android.pushagent.b.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AddressQueryTest {

    private static a query(Context context, String region) throws InterruptedException {
        a controller = new a(context, region);
        b thread = new b(controller, "query trs");
        thread.start();
        // Joining before returning keeps the assertions from reading entry while b is still
        // running.
        thread.join();
        return controller;
    }

    @Test
    public void foundEntryIsHandedOnAndLaterQueriesFallBackToIt() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("push-cn.example", query(context, "cn").entry.host);
        a fallback = query(context, "unknown");
        assertEquals("push-cn.example", fallback.entry.host);
        assertEquals(5223, fallback.entry.port);
    }

    @Test
    public void failedQueryAndExceptionAreLogged() throws InterruptedException {
        assertNull(query(RuntimeEnvironment.getApplication(), "unknown").entry);
        assertEquals("query trs error:region unknown", ShadowLog.getLogsForTag("PushLogSC2705").get(0).msg);

        // With a null context, the test expects entry to stay null and a NullPointerException to
        // be logged as the tag's second entry.
        assertNull(query(null, "eu").entry);
        assertTrue(ShadowLog.getLogsForTag("PushLogSC2705").get(1).throwable instanceof NullPointerException);
    }
}
