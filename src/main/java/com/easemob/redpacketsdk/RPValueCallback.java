package com.easemob.redpacketsdk;

/**
 * The answer of one request of the packet service: its value, or the service's code and message.
 */
public interface RPValueCallback<T> {

    void onSuccess(T t);

    void onError(String code, String message);
}
