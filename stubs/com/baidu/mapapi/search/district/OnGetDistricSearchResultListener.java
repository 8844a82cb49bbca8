/* Stand-in for the map search SDK's district search listener (the SDK can't be had). */
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
