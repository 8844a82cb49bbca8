/*
 * Shows a single notice. It reads the notice id passed in the Intent and posts it, with the
 * logged-in user id, to the notice service. It then puts the returned title in the top bar and
 * renders the returned HTML content in a WebView. The network reply is handled in a callback, and
 * every view change is posted to the UI thread with runOnUiThread. The WebView is handed to
 * destroyWebView when the screen is destroyed.
 */
package com.jalsalia.app.mine;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.bean.OnLineBean;
import com.jalsalia.ui.TopBar;
import com.bratetor.yuanxin.util.HttpUtil;
import com.renlavex.common.Constants;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OnLineActivity extends BaseActivity {

    private WebView webView;
    private TopBar topBar;
    private List<OnLineBean.DataBean> dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line);

        topBar = findViewById(R.id.topbar_title);
        webView = findViewById(R.id.wv_gg);

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());


        getIntent().getIntExtra("position", 1);

        // Falls back to 2 when the launching Intent carries no "noticeid" extra.
        final int noticeid = getIntent().getIntExtra("noticeid", 2);

        // 用前一个界面传来的公告id(noticeid)发出 post 请求，获取公告内容
        RequestBody body = new FormBody.Builder()
                .add("noticeId", noticeid + "")
                .add("uid", LoginHelper.getInstance().getUserid(this))
                .build();

        String url = "https://notice-service.example/app/notice/noticeBean.json";
        HttpUtil.sendOkHttpPostRequest(url, body,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> toast(Constants.CONNECT_SERVER_FAILED));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body into memory and can only be called once
                        // per response.
                        String responseBody = response.body().string();

                        JSONObject json = null;
                        try {
                            json = new JSONObject(responseBody);
                            // getJSONObject and getString throw JSONException when "data",
                            // "noticeTitle" or "content" is missing; that lands in the catch below
                            // and shows the connection-failed toast.
                            final JSONObject data = json.getJSONObject("data");
                            final String noticeTitle = data.getString("noticeTitle");
                            final String content = data.getString("content");

                            if (content != null) {
                                OnLineActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        topBar.setCenterText(noticeTitle);
                                        // The inline style caps every image at 340px wide so that
                                        // large pictures in the notice do not overflow the page
                                        // width.
                                        String CSS_STYLE = "<head><style>img{max-width:340px !important;}</style></head>";
                                        // With a null base URL the HTML is loaded without a base,
                                        // so relative links in the content have nothing to resolve
                                        // against.
                                        webView.loadDataWithBaseURL(null, CSS_STYLE + content, "text/html", "utf-8", null);
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(() -> toast(Constants.CONNECT_SERVER_FAILED));
                        }
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the base class runs its own teardown.
        destroyWebView(webView);
        super.onDestroy();
    }




}
