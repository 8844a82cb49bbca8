/*
 * Builds each packet screen through its hooks in a fixed order: onPrepare, then the layout from
 * getLayoutId, then initViews, and last an optional network check. The loading and error states
 * are drawn by a StateViews wrapped around getTargetView. It is created the first time a state
 * method is called, so the target view must already be in the layout by then.
 */
package com.easemob.redpacketui.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.netstatus.NetworkStatus;

/**
 * The packet screens' activity: builds the screen from its hooks, and shows loading and error views in place of
 * the target view.
 */
public abstract class RPBaseActivity extends FragmentActivity {

    private StateViews stateViews;

    protected abstract void onPrepare(Bundle savedInstanceState);

    protected abstract void onNetworkStatusChanged(NetworkStatus.NetworkStatusListener listener);

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract View getTargetView();

    protected abstract void onRetry();

    protected abstract boolean needsNetworkCheck();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onPrepare runs before setContentView, so no view exists yet; initViews runs after it,
        // when the layout's views can be looked up.
        onPrepare(savedInstanceState);
        setContentView(getLayoutId());
        initViews(savedInstanceState);
        // The check runs only when the subclass asks for it and no network is available; the error
        // view then takes the target's place, and its retry button calls the subclass's onRetry.
        if (needsNetworkCheck() && !NetworkStatus.isNetworkAvailable(this)) {
            showErrorView(true, getString(R.string.error_not_net_connect), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
    }

    /**
     * Built once and kept, so the loading and error views are inserted beside the target only once
     * and every later call reuses them.
     */
    private StateViews stateViews() {
        if (stateViews == null) {
            stateViews = new StateViews(getTargetView());
        }
        return stateViews;
    }

    public void showLoading() {
        stateViews().showLoading();
    }

    public void hideLoading() {
        stateViews().hideLoading();
    }

    public void showErrorView(boolean show, String message, View.OnClickListener retryListener) {
        stateViews().showError(show, message, retryListener);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Tells the app that the user closed the screen with its close button. */
    protected void reportClose() {
        // The listener is optional; when the app has set none, nothing is reported.
        if (RedPacket.getInstance().getRPOnClickListener() != null) {
            RedPacket.getInstance().getRPOnClickListener().onClosedButtonClick();
        }
    }
}
