package com.jalsalia.ui.Wheel;

import android.content.Context;
import android.view.View;

/** The wheel view that the OnWheel* listeners report about. */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }
}
