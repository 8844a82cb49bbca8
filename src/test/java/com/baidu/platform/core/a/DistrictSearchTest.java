/*
 * Robolectric tests of district searches. search() starts one search, runs the main looper until
 * idle and expects exactly one DistrictResult in results. The tests check a known city with an
 * unknown district, a later search on the same searcher, a city that cannot be resolved, and null
 * answers handed to e directly.
 */
package com.baidu.platform.core.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearchOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DistrictSearchTest {

    private final List<DistrictResult> results = new ArrayList<>();

    private DistrictResult search(d searcher, String city, String district) {
        // The list is shared by every search of a test, so it is emptied first and each call sees
        // only its own result.
        results.clear();
        searcher.a(new DistrictSearchOption().cityName(city).districtName(district));
        // Runs everything queued on the main looper, so anything posted there reaches results
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void retryByCityNameKeepsFirstCityCodeAndCentre() {
        d searcher = new d();
        searcher.a(results::add);
        DistrictResult retried = search(searcher, "北京市", "不存在区");
        assertEquals(SearchResult.ERRORNO.NO_ERROR, retried.error);
        assertEquals("北京市", retried.getCityName());
        assertEquals(131, retried.getCityCode());
        assertEquals(39.915, retried.getCenterPt().latitude, 1e-9);

        // The second search on the same searcher gets Shanghai's own code and centre, 289 and
        // 31.221, not the values of the first search.
        DistrictResult found = search(searcher, "上海市", "浦东新区");
        assertEquals(SearchResult.ERRORNO.NO_ERROR, found.error);
        assertEquals(289, found.getCityCode());
        assertEquals(31.221, found.getCenterPt().latitude, 1e-9);
    }

    @Test
    public void failedRetryIsDeliveredOnceAndTheNextSearchMayRetryAgain() {
        d searcher = new d();
        searcher.a(results::add);
        DistrictResult failed = search(searcher, "某市", "某区");
        assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, failed.error);
        assertEquals(0, failed.getCityCode());
        assertNull(failed.getCenterPt());

        // After the failure, the same searcher again succeeds for a known city with an unknown
        // district.
        DistrictResult retried = search(searcher, "上海市", "不存在区");
        assertEquals(SearchResult.ERRORNO.NO_ERROR, retried.error);
        assertEquals(289, retried.getCityCode());
    }

    @Test
    public void anAnswerThatCannotBeReadIsDeliveredAsNullAndTheNextSearchMayRetry() {
        d searcher = new d();
        searcher.a(results::add);
        e parsed = new e(searcher);
        // the first answer of a search
        parsed.a(null);
        // the answer of the retry by city name, after a district not found
        searcher.b = false;
        // Before the second null answer, b is false and c holds a result, so the asserts below
        // show that both are reset.
        searcher.c = new DistrictResult();
        parsed.a(null);
        // Each null answer is delivered once, as a null entry.
        assertEquals(Arrays.asList(null, null), results);
        assertTrue(searcher.b);
        assertNull(searcher.c);
    }
}
