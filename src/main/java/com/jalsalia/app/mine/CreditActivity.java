/*
 * Shows the logged-in user's coin credit profile above a list of CreditPerson entries. onCreate
 * binds the views, starts two OkHttp POST requests, then attaches a linear layout manager and a
 * CreditAdapter over creditPersonList. Both callbacks run off the main thread and hand their UI
 * work to runOnUiThread. The list request replaces the shared list's contents and notifies the
 * adapter. The profile request fills the header views and stores UserIntegral, which the top bar's
 * right button passes on to CreditRecordActivity.
 */
package com.jalsalia.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsalia.adapter.CreditAdapter;
import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.bean.CreditPerson;
import com.jalsalia.ui.TopBar;
import com.jalsalia.util.GlideUtil;
import com.jalsalia.util.UserInfoUtil;
import com.bratetor.yuanxin.util.HttpUtil;
import com.renlavex.common.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱币诚信值
 */
public class CreditActivity extends BaseActivity {

    @Bind(R.id.top_bar)
    TopBar topBar;
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.tv_person_name)
    TextView tvPersonName;
    @Bind(R.id.iv_gender)
    ImageView ivGender;
    @Bind(R.id.tv_credit)
    TextView tvCredit;
    @Bind(R.id.tv_grade)
    TextView tvGrade;
    @Bind(R.id.recycler_credit)
    RecyclerView recyclerCredit;
    /**
     * The adapter is given this same list instance, so the list is only cleared and refilled,
     * never reassigned; a new list would leave the adapter showing the old rows.
     */
    private List<CreditPerson> creditPersonList = new ArrayList<>();
    private CreditAdapter creditAdapter;
    /**
     * Set from the profile response on the network thread; it stays 0 until that response arrives.
     */
    private int UserIntegral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        ButterKnife.bind(this);
        // Both requests start before the adapter exists. This works because their UI work is
        // posted to the main thread, and posted work cannot run until onCreate returns.
        initCredit();
        requestUserCreditInfo();
        recyclerCredit.setLayoutManager(new LinearLayoutManager(this));
        creditAdapter = new CreditAdapter(this, creditPersonList);
        recyclerCredit.setAdapter(creditAdapter);
        topBar.setOnRightClickListener((v) -> {
            Intent intent = new Intent(this, CreditRecordActivity.class);
            // Sent as a string, so opening the record screen before the profile has loaded passes
            // "0".
            intent.putExtra("creditsum", UserIntegral + "");
            startActivity(intent);
        });
    }

    /**
     * 获取个人钱币诚信值
     */
    private void requestUserCreditInfo() {
        RequestBody requestBody = new FormBody.Builder()
                .add("userId", LoginHelper.getInstance().getUserid(this))
                .build();
        String address = "https://app.example/api/mbuser/oneselfintegral.json";
        HttpUtil.sendOkHttpPostRequest(address, requestBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> toast(Constants.CONNECT_SERVER_FAILED));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseText);
                    int status = jsonObject.getInt("status");
                    // Any status other than 1 leaves the header views unchanged and shows no
                    // message.
                    if (1 == status) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        final int UserSex = data.getInt("UserSex");
                        // Stored in the field so the click listener can read it later; the other
                        // values are final locals captured by the runnable below.
                        UserIntegral = data.getInt("UserIntegral");
                        final int grade = data.getInt("grade");
                        final String UserPic = data.getString("UserPic");
                        final String UserNick = data.getString("UserNick");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GlideUtil.loadRoundImage(CreditActivity.this, UserPic, ivIcon);
                                tvPersonName.setText(UserNick);
                                UserInfoUtil.setGenderIcon(UserSex, ivGender);
                                tvCredit.setText(UserIntegral + "");
                                tvGrade.setText(grade + "");
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key only prints the trace, and the header
                    // stays empty.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 钱币诚信 列表
     */
    private void initCredit() {
        RequestBody requestBody = new FormBody.Builder()
                .build();
        String address = "https://app.example/api/mbuser/allintegral.json";
        HttpUtil.sendOkHttpPostRequest(address, requestBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> toast(Constants.CONNECT_SERVER_FAILED));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs on the main thread, so the list is changed and
                        // notifyDataSetChanged is called together, without racing the adapter's
                        // reads.
                        try {
                            JSONObject jsonObject = new JSONObject(responseText);
                            // The status field is not checked here. The data value is read as text
                            // and handed to Gson, which expects a JSON array of person objects.
                            String resultData = jsonObject.getString("data");
                            Log.w("zcq", "onResponse data: " + resultData);
                            parseJsonWithGson(resultData);
                            creditAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 解析json数据
     *
     * @param data json数据
     */
    private void parseJsonWithGson(String data) {
        // The anonymous TypeToken subclass keeps the List<CreditPerson> element type, which a
        // plain List.class would lose, so Gson builds CreditPerson objects rather than maps.
        Gson gson = new Gson();
        //json解析格式
        List<CreditPerson> mCreditPersonList = gson.fromJson(data, new TypeToken<List<CreditPerson>>() {
        }.getType());

        //将新数据添加到列表中
        creditPersonList.clear();
        // Clearing first makes each response replace the rows rather than append to them, so
        // loading a 3-item response twice still shows 3 rows.
        creditPersonList.addAll(mCreditPersonList);
    }
}
