/*
 * Shows a list of feedback records fetched from the server and reloads it on each pull-to-refresh.
 * initData posts the login token, and the OkHttp callback reads a JSON envelope off the main
 * thread. On status 1 it hands the data array to Gson. Every outcome, including list updates and
 * stopping the refresh indicator, is posted back with runOnUiThread. There the single
 * feedBackRecordList that backs the adapter is refilled and the adapter is notified.
 */
package com.jalsalia.app.setting;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsalia.adapter.FeedbackRecycleAdapter;
import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.bean.FeedBackRecord;
import com.jalsalia.ui.TopBar;
import com.bratetor.yuanxin.util.HttpUtil;
import com.renlavex.common.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class FeedBackRecordActivity extends BaseActivity {
    @Bind(R.id.topbar)
    TopBar topbar;
    @Bind(R.id.recycleview)
    RecyclerView recycleview;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Kept as one instance for the activity's life: it is only cleared and refilled, never
     * reassigned.
     */
    private List<FeedBackRecord> feedBackRecordList = new ArrayList<>();
    private FeedbackRecycleAdapter feedbackRecycleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_record);
        // Binding must follow setContentView so the views can be found, and it must precede any
        // use of topbar, recycleview or swipeRefresh.
        ButterKnife.bind(this);

        // The request starts before the adapter exists. Results are posted to the UI thread, which
        // runs them only after onCreate returns and the adapter is set.
        initData();
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        // The list passed here is the one the response handler refills in place.
        feedbackRecycleAdapter = new FeedbackRecycleAdapter(feedBackRecordList);
        recycleview.setAdapter(feedbackRecycleAdapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull sends a fresh request. Every outcome path below turns the indicator
                // off again.
                initData();
            }
        });
    }

    private void initData() {
        // The login token is the only form field sent.
        RequestBody requestBody = new FormBody.Builder().add("token", LoginHelper.getInstance().getToken(this)).build();
        HttpUtil.sendOkHttpPostRequest("https://app.example/app/sysOpinionback/auth/viewReplyOpinionbacks.json", requestBody,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls back off the main thread, so the view change is posted to
                        // it. A network failure only stops the spinner and shows no message.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefresh.setRefreshing(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Reading the body here keeps network I/O on the callback thread rather
                        // than the UI thread.
                        final String responseText = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseText);//json解析
                            int status = jsonObject.getInt("status");
                            // Only status 1 counts as success. Any other status, a missing key or
                            // malformed JSON falls through to the toast below.
                            if (1 == status) {
                                // The return skips the failure path, but if reading data or Gson
                                // parsing throws, the catch sends control there instead.
                                parseJsonWithGson(jsonObject.getString("data"));
                                return;
                            }
                        } catch (Exception e) {

                        }
                        // a failure status, or an answer that can't be read
                        runOnUiThread(() -> {
                            swipeRefresh.setRefreshing(false);
                            toast(Constants.CONNECT_SERVER_FAILED);
                        });
                    }

                    //gson解析
                    private void parseJsonWithGson(final String jsonData) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass carries the generic
                        // List<FeedBackRecord> type, so Gson builds FeedBackRecord elements.
                        List<FeedBackRecord> feedBackRecords = gson.fromJson(jsonData, new TypeToken<List<FeedBackRecord>>() {
                        }.getType());
                        // The adapter's list changes on the UI thread only, together with its notice.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing first makes each refresh replace the list rather than
                                // append to it.
                                feedBackRecordList.clear();
                                // a null data field: no feedback
                                if (feedBackRecords != null) {
                                    feedBackRecordList.addAll(feedBackRecords);
                                }
                                feedbackRecycleAdapter.notifyDataSetChanged();
                                swipeRefresh.setRefreshing(false);
                            }
                        });
                    }
                });
    }
}
