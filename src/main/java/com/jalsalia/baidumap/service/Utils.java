/*
 * Shared constants for map code: five radius-ratio weights and the coordinate-system names, all
 * kept as plain static fields.
 */
package com.jalsalia.baidumap.service;

public class Utils {
    public static float[] EARTH_WEIGHT = {0.1f,0.2f,0.4f,0.6f,0.8f};// 地球权重，in_radius/ex_readius

    /**
     * 坐标系
     */
    //bd09ll(百度经纬度坐标),bd09mc(百度米制坐标),gcj02(国测局加密坐标)
    public static final String  CoorType_BD09LL="bd09ll";
    public static final  String CoorType_BD09MC="bd09";
    public static final  String CoorType_GCJ02="gcj02";
}
