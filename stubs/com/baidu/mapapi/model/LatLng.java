/* Stand-in for the map SDK's LatLng (the map search SDK can't be had): a point by latitude and longitude. */
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
