package com.renlavex.interfaces;

/** The answer of a request: the data on success, or the reason it failed. */
public interface OnResult<T> {

    void onSuccess(T data);

    void onFailed(String errorMsg);
}
