/*
 * Shows one of four server web pages in a WebView, picked by the integer "webview_from" extra read
 * in onPrepare. initViews configures the WebView, takes the request headers from RequestUtil and
 * maps the code to a title and URL. It then passes that URL through HttpUtil.toServer and loads it
 * with the headers, or shows the base error view when offline. RPWebViewClient drives the loading
 * indicators and keeps same-host navigation inside the view with the headers. On a load error it
 * shows the error view, whose retry reloads the same url, and writes an error log entry.
 * JavaScript is switched off while the screen is paused and back on when it resumes.
 */
package com.easemob.redpacketui.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bratetor.yuanxin.util.HttpUtil;
import com.easemob.redpacketsdk.bean.ErrorLogBean;
import com.easemob.redpacketsdk.utils.FileUtil;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.RequestUtil;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.netstatus.NetworkStatus;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.widget.RPTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 问题详情页面 网络请求失败显示错误页面(问题?详情页面或者其他)
 */
public class RPWebViewActivity extends RPBaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    /**
     * Replaced by RequestUtil's headers in initViews; the empty map only covers the time before
     * that.
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * Zero when the extra is absent, which matches none of the codes in initViews, so no page is
     * loaded.
     */
    private int fromType;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        fromType = getIntent().getIntExtra("webview_from", 0);
    }

    @Override
    protected void onNetworkStatusChanged(NetworkStatus.NetworkStatusListener listener) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        webView = findViewById(R.id.yzh_web_view);
        progressBar = findViewById(R.id.progressBar1);
        RPTitleBar titleBar = findViewById(R.id.title_bar);
        // An empty owner name hides the subtitle; otherwise only its text is set, and its
        // visibility is left as the layout has it.
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            titleBar.setSubTitleVisibility(View.GONE);
        } else {
            titleBar.setSubTitle(String.format(getString(R.string.subtitle_content), RPPreferenceManager.getInstance().getOwnerName()));
        }
        // The right side shows the text button, wired below to close the screen outright, in place
        // of the image.
        titleBar.setRightImageLayoutVisibility(View.GONE);
        titleBar.setRightTextLayoutVisibility(View.VISIBLE);
        WebSettings settings = webView.getSettings();

        // 支持js
        settings.setJavaScriptEnabled(true);
        // 禁用缩放
        settings.setSupportZoom(false);
        // 开启DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // Password saving is switched off only on API 18 and older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setSavePassword(false);
        }
        webView.setWebViewClient(new RPWebViewClient());
        // These headers go with the first load, with every retry and with every link to the same
        // host followed in shouldOverrideUrlLoading.
        headers = RequestUtil.getInstance().getRequestHeader();
        // 移除js接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // removeJavascriptInterface exists from API 11 on, hence the version guard.
            removeJsInterfaces();
        }

        // Each of the four codes sets a title and a URL; any other code leaves url null, so the
        // block below skips loading and the page stays blank.
        if (fromType == 1003) {
            titleBar.setTitle(getString(R.string.title_common_problem));
            url = "https://redpacket.example/app/qa";
        } else if (fromType == 1006) {
            titleBar.setTitle(getString(R.string.change_detail));
            url = "https://redpacket.example/app/bills";
        } else if (fromType == 1008) {
            titleBar.setTitle(getString(R.string.title_factory_agreement));
            url = "https://redpacket.example/app/register/agreement";
        } else if (fromType == 1009) {
            titleBar.setTitle(getString(R.string.title_amount_agreement));
            url = "https://redpacket.example/app/insurance/agreement";
        }
        if (!TextUtils.isEmpty(url)) {
            // The URL is rewritten by HttpUtil.toServer before use, and this rewritten form is
            // also what RPWebViewClient compares link hosts against.
            url = HttpUtil.toServer(url);
            // When offline at start, the error view appears at once instead of a failed load; its
            // retry button repeats this check.
            if (NetworkStatus.isNetworkAvailable(this)) {
                webView.loadUrl(url, headers);
            } else {
                showErrorPage();
            }
        }

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back button goes through the onBackPressed override below, so it
                // walks the WebView history first.
                onBackPressed();
            }
        });
        titleBar.setRightTextLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right text button skips the history and closes the screen after calling
                // reportClose.
                reportClose();
                finish();
            }
        });
    }

    @Override
    protected View getTargetView() {
        return findViewById(R.id.target_layout);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected boolean needsNetworkCheck() {
        return false;
    }


    /**
     * Shows the base error view with an empty message. Its click retries only when a network is
     * available: it re-shows the progress bar and reloads url with the headers. Otherwise it shows
     * a no-connection toast.
     */
    public void showErrorPage() {
        showErrorView(true, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkStatus.isNetworkAvailable(RPWebViewActivity.this)) {
                    progressBar.setVisibility(View.VISIBLE);
                    webView.loadUrl(url, headers);
                } else {
                    showToast(getString(R.string.error_not_net_connect));
                }
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeJsInterfaces() {
        // 这些Js接口，最后都要屏蔽
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public void onBackPressed() {
        // Pages visited inside the WebView are popped one at a time before the screen itself
        // closes.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    class RPWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link on the start page's host is loaded in this WebView with the request headers;
            // returning true stops the default load, which would go without them. A link to any
            // other host takes the default load, so the headers never leave the service.
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(RPWebViewActivity.this.url).getHost())) {
                view.loadUrl(url, headers);
                return true;
            }
            return false;
        }

        // 链接完成
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
        }
        // 链接开始

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start shows the base loading view and hides the progress bar that a retry
            // from the error view made visible; onPageFinished hides the loading view again.
            super.onPageStarted(view, url, favicon);
            showLoading();
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the request, so such a page never loads.
            handler.cancel();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This override is only called from API 23 on. It shows the error view and writes a
            // log entry through FileUtil with the activity's url, the time in milliseconds, the
            // error text and the current request id.
            showErrorPage();
            ErrorLogBean logBean = FileUtil.getInstance().createObject("rp.error.webview", url, String.valueOf(System.currentTimeMillis()), error.toString(), RequestUtil.getInstance().getRequestId());
            FileUtil.getInstance().writeObjectToFile(logBean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // JavaScript runs only while the screen is in the foreground; onResume turns it back on.
        if (webView != null && webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null && webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

}
