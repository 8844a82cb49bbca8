/*
 * Shows a user's credit gain history. The total comes in as the "creditsum" intent extra and is
 * shown as-is. The list is fetched by POSTing the logged-in user id and rendered through a
 * QuickAdapter. Network callbacks switch back to the UI thread, stop the pull animation, and on
 * status 1 parse the "data" array with Gson, refill the backing list and hand it to the adapter.
 * An observer on the adapter then switches the state layout between an empty view and the list.
 */
package com.jalsalia.app.mine;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.bean.CreditRecord;
import com.jalsalia.ui.TopBar;
import com.jalsalia.util.SmartPullableLayout;
import com.jalsalia.util.StateLayout;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.bratetor.yuanxin.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditRecordActivity extends BaseActivity {

    @Bind(R.id.top_bar)
    TopBar topBar;
    @Bind(R.id.imageView3)
    ImageView imageView3;
    @Bind(R.id.tv_credit_sum)
    TextView tvCreditSum;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.smart_pull_layout)
    SmartPullableLayout smartPullLayout;
    @Bind(R.id.state_layout)
    StateLayout stateLayout;

    private boolean isFirstLoad = true;

    /**
     * Holds the result of the last successful parse; it is cleared and refilled each time, so a
     * reload replaces rows rather than appending them.
     */
    private List<CreditRecord> creditRecordList = new ArrayList<>();
    private CreditRecordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_record);
        // Must run before initView, which uses listView, smartPullLayout and stateLayout; if the
        // order were swapped, those fields would still be null.
        ButterKnife.bind(this);
        initView();
        // The sum is displayed exactly as passed, with no parsing or formatting.
        String creditsum = getIntent().getStringExtra("creditsum");
        tvCreditSum.setText(creditsum);
        getCreditRecord();
    }

    private void initView() {
        mAdapter = new CreditRecordAdapter(this);
        listView.setAdapter(mAdapter);
        // Runs whenever the adapter reports a change, so the view follows the row count: zero rows
        // shows the no-data message, and any other count shows the list.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mAdapter.getCount() == 0) {
                    stateLayout.showNoDataView("暂无记录");
                } else {
                    stateLayout.showContenView();
                }
            }
        });

        // Both pull directions trigger the same full reload; the request carries no page or
        // offset, so pulling up fetches the whole list again.
        smartPullLayout.setOnPullListener(new SmartPullableLayout.OnPullListener() {
            @Override
            public void onPullDown() {
                getCreditRecord();
            }

            @Override
            public void onPullUp() {
                getCreditRecord();
            }
        });

    }


    private void getCreditRecord() {
        if (isFirstLoad) {
            isFirstLoad = false;
        }
        RequestBody requestBody = new FormBody.Builder()
                .add("userId", LoginHelper.getInstance().getUserid(this))
                .build();

        HttpUtil.sendOkHttpPostRequest("https://shop.example/app/mbuser/integralGainRecord.json", requestBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only the pull animation is stopped; the current rows and
                // state view stay as they were.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateLayout != null) {
                            smartPullLayout.stopPullBehavior();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before posting, because reading the
                // response stream is blocking I/O.
                final String body = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateLayout != null) {
                            smartPullLayout.stopPullBehavior();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int status = jsonObject.getInt("status");
                            // Any status other than 1 leaves the existing rows untouched, and
                            // malformed JSON, or data that is no list, is only logged.
                            if (1 == status) {
                                String data = jsonObject.getString("data");
                                parseJsonWithGson(data);
                            }
                        } catch (JSONException | JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                });

            }

        });
    }

    /**
     * Gson decodes the JSON array into a fresh list, which then replaces the backing list. For
     * example, 5 old rows followed by a 3-element response leave exactly 3 rows.
     */
    private void parseJsonWithGson(String data) {
        Gson gson = new Gson();
        List<CreditRecord> records = gson.fromJson(data, new TypeToken<List<CreditRecord>>() {
        }.getType());
        creditRecordList.clear();
        // A null data field (no records) gives null here, and an empty list.
        if (records != null) {
            creditRecordList.addAll(records);
        }
        mAdapter.replaceAll(creditRecordList);
    }

    private class CreditRecordAdapter extends QuickAdapter<CreditRecord> {

        public CreditRecordAdapter(Context context) {
            super(context, R.layout.item_business_record);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, CreditRecord creditRecord) {

            helper.setText(R.id.tv_describe, creditRecord.getIntegralName());
            helper.setText(R.id.tv_money_des, "+" + creditRecord.getIntegralCount());
            helper.setText(R.id.tv_time, creditRecord.getCreatedTime());
        }
    }

}
