/*
 * Stand-in for the push agent's internal connection controller (the push agent's internals can't be had), the
 * outer class of the address query thread b: it holds the context and the region to query, and takes the entry
 * the query finds as the push server's address, saving it for the next start.
 */
package com.huawei.android.pushagent.b.b;

import android.content.Context;

import com.huawei.android.pushagent.a.e;

public class a {
    final Context d;
    private final String region;
    e entry;

    public a(Context context, String region) {
        d = context;
        this.region = region;
    }

    String a() {
        return "region " + region;
    }

    String b() {
        return region;
    }

    private void a(e entry) {
        entry.save(d);
        this.entry = entry;
    }

    static void access$5800(a controller, e entry) {
        controller.a(entry);
    }
}
