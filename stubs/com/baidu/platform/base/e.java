/* Stand-in for the map search SDK's internal result listener (the SDK can't be had). */
package com.baidu.platform.base;

public interface e<T> {
    void a(T result);
}
