/*
 * Starts a district search and registers an e bound to this object, which passes results to the
 * listener in d. On a not-found result naming a city, e calls a(String) once, keeps that result in
 * c and copies its city code and center into a successful retry result.
 */
package com.baidu.platform.core.a;

import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.platform.base.SearchType;

public class d extends com.baidu.platform.base.a implements f {

    OnGetDistricSearchResultListener d = null;
    boolean b = true;
    DistrictResult c = null;

    public d() {
    }

    @Override
    public void a() {
        d = null;
    }

    @Override
    public void a(OnGetDistricSearchResultListener listener) {
        d = listener;
    }

    @Override
    public boolean a(DistrictSearchOption option) {
        a = new b();
        a.a(SearchType.DISTRICT_SEARCH);
        a.a(new e(this));
        return a(new a(option));
    }

    // Repeats the search by city name after a district search found nothing
    boolean a(String city) {
        ((b) a).b();
        c dr = new c(city);
        return a(dr);
    }
}
