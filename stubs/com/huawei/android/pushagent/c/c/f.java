/*
 * Stand-in for the push agent's internal address query (the push agent's internals can't be had): answers
 * from a small table of push server addresses by region, or null for a region it doesn't know.
 */
package com.huawei.android.pushagent.c.c;

import android.content.Context;

import com.huawei.android.pushagent.a.e;

public class f {
    // region, host, port
    private static final Object[][] ADDRESSES = {
            {"cn", "push-cn.example", 5223},
            {"eu", "push-eu.example", 443},
    };

    public static e a(Context context, String region) {
        for (Object[] row : ADDRESSES) {
            if (row[0].equals(region)) {
                return new e((String) row[1], (Integer) row[2]);
            }
        }
        return null;
    }
}
