/*
 * Stand-in for the push agent's internal address entry (the push agent's internals can't be had): the push
 * server's host and port, saved in the preferences by the last query that found one.
 */
package com.huawei.android.pushagent.a;

import android.content.Context;
import android.content.SharedPreferences;

public class e {
    private static final String FILE = "push_trs";
    public final String host;
    public final int port;

    public e(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** The entry the last successful query saved, or an empty one. */
    public e(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        host = preferences.getString("host", null);
        port = preferences.getInt("port", 0);
    }

    public boolean V() {
        return host != null && port > 0;
    }

    public void save(Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString("host", host).putInt("port", port).apply();
    }
}
