/*
 * Dialog built from the finger_show layout; after creation, the only thing callers can change is
 * the text of its tv_finger view.
 */
package com.jalsalia.dialog;

import android.content.Context;
import android.widget.TextView;

import com.renlavex.impactlib.dialog.XDialog;
import com.jalsalia.app.R;

public class FingerDialog extends XDialog {

	private final TextView tv;

	public FingerDialog(Context context) {
		super(context, R.layout.finger_show);
		tv = findViewById(R.id.tv_finger);
	}

	public void setText(String s) {
		tv.setText(s);
	}

}
