/* Stand-in for the map search SDK's internal search types (the SDK can't be had). */
package com.baidu.platform.base;

public enum SearchType { DISTRICT_SEARCH }
