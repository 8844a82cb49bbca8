package com.baidu.platform.core.a;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;

class e implements com.baidu.platform.base.e<DistrictResult> {

    final d a;

    e(d searcher) {
        this.a = searcher;
    }

    @Override
    public void a(DistrictResult districtResult) {
        if (districtResult == null || districtResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            // Only one retry per search: the flag is cleared here and restored only when a result
            // is delivered. A null result has no city to retry by, and is delivered as it is.
            if (districtResult != null && this.a.b) {
                this.a.b = false;

                String city = districtResult.getCityName();
                if(city != null && !city.equals("")) {
                    this.a.a(city);
                    this.a.c = districtResult;
                    return;
                }
            }
        }

        // Only a successful retry takes its city code and centre point from the first result.
        if(!this.a.b && this.a.c != null && districtResult != null && districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
            districtResult.setCityCode(this.a.c.getCityCode());
            districtResult.setCenterPt(this.a.c.getCenterPt());
        }

        // Reset before delivery so the next search starts with a retry available.
        this.a.b = true;
        this.a.c = null;

        if (this.a.d != null) {
            this.a.d.onGetDistrictResult(districtResult);
        }
    }
}
