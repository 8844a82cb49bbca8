/*
 * Stand-in for the map search SDK's internal searcher base (the SDK can't be had): sends a request to its parser,
 * whose answer comes on the main thread after the call returns, as the SDK's network answer would.
 */
package com.baidu.platform.base;

import android.os.Handler;
import android.os.Looper;

public abstract class a {
    protected SearchParser a;

    protected boolean a(SearchRequest request) {
        final SearchParser parser = a;
        if (parser == null || request == null) {
            return false;
        }
        return new Handler(Looper.getMainLooper()).post(() -> parser.deliver(request));
    }
}
