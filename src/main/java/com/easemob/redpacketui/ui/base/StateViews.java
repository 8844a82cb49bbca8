package com.easemob.redpacketui.ui.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketui.R;

/**
 * The loading and error views of a screen's target view: both are put beside the target in its parent, with its
 * layout, and one of the three shows at a time.
 */
class StateViews {

    private final View target;
    private View loading;
    private View error;

    StateViews(View target) {
        this.target = target;
    }

    private boolean ready() {
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return false;
        }
        if (loading == null) {
            ViewGroup parent = (ViewGroup) target.getParent();
            LayoutInflater inflater = LayoutInflater.from(target.getContext());
            loading = inflater.inflate(R.layout.rp_loading, parent, false);
            error = inflater.inflate(R.layout.rp_error_page, parent, false);
            int index = parent.indexOfChild(target);
            parent.addView(loading, index + 1, target.getLayoutParams());
            parent.addView(error, index + 2, target.getLayoutParams());
        }
        return true;
    }

    private void show(View view) {
        target.setVisibility(view == target ? View.VISIBLE : View.GONE);
        loading.setVisibility(view == loading ? View.VISIBLE : View.GONE);
        error.setVisibility(view == error ? View.VISIBLE : View.GONE);
    }

    void showLoading() {
        if (ready()) {
            show(loading);
        }
    }

    /** Shows the target again when the loading view is up; an error view stays. */
    void hideLoading() {
        if (ready() && loading.getVisibility() == View.VISIBLE) {
            show(target);
        }
    }

    void showError(boolean show, String message, View.OnClickListener retry) {
        if (!ready()) {
            return;
        }
        if (!show) {
            show(target);
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            ((TextView) error.findViewById(R.id.tv_error_hint)).setText(message);
        }
        error.findViewById(R.id.tv_error_retry).setOnClickListener(retry);
        show(error);
    }
}
