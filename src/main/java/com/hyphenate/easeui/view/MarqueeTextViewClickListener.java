/*
 * Click listener type that redeclares View.OnClickListener's onClick without adding members.
 */
package com.hyphenate.easeui.view;

import android.view.View;

public interface MarqueeTextViewClickListener extends View.OnClickListener {
    public void onClick(View v);
}
