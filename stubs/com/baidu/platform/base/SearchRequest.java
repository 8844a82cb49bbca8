/* Stand-in for the map search SDK's internal request base (the SDK can't be had): the query's parameters. */
package com.baidu.platform.base;

import java.util.HashMap;
import java.util.Map;

public abstract class SearchRequest {
    public final Map<String, String> params = new HashMap<>();
}
