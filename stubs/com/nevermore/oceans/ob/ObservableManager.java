/*
 * Stand-in for the notifier of the outside observer library com.nevermore.oceans.ob, which can't be had: observers
 * register under an interface, and a notification calls a Dispatcher over the observers registered under it.
 */
package com.nevermore.oceans.ob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObservableManager {

    private static final Map<Class<?>, List<Object>> observers = new HashMap<>();

    public static synchronized void register(Class<?> type, Object observer) {
        List<Object> list = observers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(type, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public static synchronized void unregister(Class<?> type, Object observer) {
        List<Object> list = observers.get(type);
        if (list != null) {
            list.remove(observer);
        }
    }

    public static void dispatch(Class<?> type, Dispatcher dispatcher) {
        List<Object> list;
        synchronized (ObservableManager.class) {
            list = observers.containsKey(type) ? new ArrayList<>(observers.get(type)) : new ArrayList<>();
        }
        for (Object observer : list) {
            dispatcher.call(observer);
        }
    }
}
