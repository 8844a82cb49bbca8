/* Stand-in for the map search SDK's DistrictSearchOption (the SDK can't be had): the city and district asked for. */
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {
    public String mCityName;
    public String mDistrictName;

    public DistrictSearchOption cityName(String cityName) {
        mCityName = cityName;
        return this;
    }

    public DistrictSearchOption districtName(String districtName) {
        mDistrictName = districtName;
        return this;
    }
}
