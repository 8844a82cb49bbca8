/*
 * Stand-in for the map search SDK's internal district parser and its server (the SDK can't be had): answers
 * from a small district table. A district found gives its city code and centre; a district not found in a
 * known city gives "not found" with the city's name, code and centre; after b() the answer is the city's
 * outline by name alone, without code and centre.
 */
package com.baidu.platform.core.a;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.platform.base.SearchParser;
import com.baidu.platform.base.SearchRequest;

import java.util.Objects;

class b extends SearchParser<DistrictResult> {
    // city, city code, district (null: the city itself), centre latitude and longitude
    private static final Object[][] TABLE = {
            {"北京市", 131, null, 39.915, 116.404},
            {"北京市", 131, "海淀区", 39.960, 116.298},
            {"北京市", 131, "朝阳区", 39.921, 116.443},
            {"上海市", 289, null, 31.230, 121.473},
            {"上海市", 289, "浦东新区", 31.221, 121.544},
    };

    private boolean byCityName;

    void b() {
        byCityName = true;
    }

    @Override
    protected DistrictResult answer(SearchRequest request) {
        String city = request.params.get("city_name");
        String district = byCityName ? null : request.params.get("district_name");
        Object[] cityRow = null;
        Object[] found = null;
        for (Object[] row : TABLE) {
            if (row[0].equals(city) && row[2] == null) {
                cityRow = row;
            }
            if (row[0].equals(city) && Objects.equals(row[2], district)) {
                found = row;
            }
        }
        DistrictResult result = new DistrictResult();
        result.setCityName(city);
        result.error = found != null ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        Object[] row = found != null ? found : cityRow;
        if (row != null && !byCityName) {
            result.setCityCode((Integer) row[1]);
            result.setCenterPt(new LatLng((Double) row[3], (Double) row[4]));
        }
        return result;
    }
}
