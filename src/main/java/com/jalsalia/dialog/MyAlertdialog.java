/*
 * A dialog showing a message with a left and a right button. Both buttons route through onClick,
 * which closes the dialog first and then calls the matching listener method.
 */
package com.jalsalia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.app.R;

/** A question with two buttons; either button closes the dialog and tells the listener. */
public class MyAlertdialog extends Dialog implements View.OnClickListener {

    public interface OnMyClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }

    private final TextView tvMessage;
    private OnMyClickListener listener;

    /**
     * The layout is set in the constructor, so setMessage works right away, and it returns this
     * for chaining.
     */
    public MyAlertdialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_my_alert);
        tvMessage = findViewById(R.id.tv_message);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
    }

    public MyAlertdialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public void setMyClickListener(OnMyClickListener listener) {
        this.listener = listener;
    }

    /**
     * Without a listener, a click only dismisses. Any view other than btn_left counts as the right
     * button.
     */
    @Override
    public void onClick(View view) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.btn_left) {
            listener.onLeftClick(view);
        } else {
            listener.onRightClick(view);
        }
    }
}
