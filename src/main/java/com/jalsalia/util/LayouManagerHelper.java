/*
 * Creates a fresh vertical LinearLayoutManager on each call, so no two RecyclerViews share one
 * manager.
 */
package com.jalsalia.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LayouManagerHelper {
    public static RecyclerView.LayoutManager createLinearManager(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Vertical is already the default orientation; this call fixes it explicitly.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }
}
