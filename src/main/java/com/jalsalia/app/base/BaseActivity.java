/*
 * Shared helpers for the app's activities: short toasts, one reusable progress dialog, and tearing
 * down a WebView.
 */
package com.jalsalia.app.base;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String message, boolean cancelable) {
        // The dialog is created lazily and then reused, so a second call changes its message and
        // cancelable flag instead of stacking a new dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // The WebView is detached from its parent first, then emptied, then destroyed.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }
}
