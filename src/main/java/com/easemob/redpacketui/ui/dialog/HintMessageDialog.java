/*
 * Shows a message in a dialog with no title. newInstance stores the message and type as arguments,
 * and onViewCreated reads them back; type 100 cuts the dialog down to a single button. Each tap
 * dismisses the dialog and then, if a listener is set, reports which button was hit.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketui.R;

/**
 * A message with one button (type 100) or with confirm and cancel (type 102); the listener hears which was
 * tapped.
 */
public class HintMessageDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the outcome of a tap, after the dialog has already been dismissed.
     */
    public interface HintMessageDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * While this is null, a tap only dismisses the dialog and nothing is told.
     */
    private HintMessageDialogListener listener;

    public static HintMessageDialog newInstance(String message, int type) {
        HintMessageDialog dialog = new HintMessageDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    public void setDialogListener(HintMessageDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_hint_message_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.dialog_hint_msg)).setText(getArguments().getString("message"));
        TextView ok = view.findViewById(R.id.dialog_hint_ok);
        ok.setOnClickListener(this);
        view.findViewById(R.id.dialog_hint_cancel).setOnClickListener(this);
        // Any type other than 100, such as 102, keeps both buttons and the divider line between
        // them.
        if (getArguments().getInt("type") == 100) {
            ok.setText(R.string.btn_know);
            view.findViewById(R.id.dialog_hint_cancel).setVisibility(View.GONE);
            view.findViewById(R.id.dialog_hint_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the dialog first, whether or not a listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any clicked view that is not the confirm button, which here is the cancel button, counts
        // as cancel.
        if (v.getId() == R.id.dialog_hint_ok) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
