/* Stand-in for the map search SDK's internal district request (the SDK can't be had): built from the option. */
package com.baidu.platform.core.a;

import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.platform.base.SearchRequest;

class a extends SearchRequest {
    a(DistrictSearchOption option) {
        params.put("city_name", option.mCityName);
        params.put("district_name", option.mDistrictName);
    }
}
