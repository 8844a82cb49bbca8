/*
 * Generic callback reporting either success with a typed result, or failure without details.
 */
package com.jalsalia.util;

public interface MyCallBack<T> {
    void onMySuccess(T backobject);

    void onMyFail();
}
