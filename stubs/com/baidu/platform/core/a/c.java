/* Stand-in for the map search SDK's internal request by city name (the SDK can't be had). */
package com.baidu.platform.core.a;

import com.baidu.platform.base.SearchRequest;

class c extends SearchRequest {
    c(String city) {
        params.put("city_name", city);
    }
}
