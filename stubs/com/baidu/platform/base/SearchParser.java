/*
 * Stand-in for the map search SDK's internal result parser base (the SDK can't be had): answers a request
 * and hands the result to its listener.
 */
package com.baidu.platform.base;

public abstract class SearchParser<T> {
    protected SearchType type;
    protected e<T> listener;

    public void a(SearchType type) {
        this.type = type;
    }

    public void a(e<T> listener) {
        this.listener = listener;
    }

    protected abstract T answer(SearchRequest request);

    void deliver(SearchRequest request) {
        listener.a(answer(request));
    }
}
