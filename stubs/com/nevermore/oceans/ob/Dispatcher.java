/*
 * Stand-in for com.nevermore.oceans.ob.Dispatcher, an outside observer library that can't be had: the call a
 * notifier makes on each registered observer (MyOrderActivity's lambdas tell the order pages to refresh).
 */
package com.nevermore.oceans.ob;

public interface Dispatcher {

    void call(Object observer);
}
