package com.renlavex.impactlib.dialog;

import android.app.Dialog;
import android.content.Context;

/** A dialog whose content is the given layout. */
public class XDialog extends Dialog {

    public XDialog(Context context, int layoutRes) {
        super(context);
        setContentView(layoutRes);
    }
}
