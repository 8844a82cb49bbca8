/*
 * Lists activity notices. On creation it builds a Retrofit client for the notice service, requests
 * the list for the logged-in user, and fills the RecyclerView through a GongGaoAdapter. Tapping a
 * row opens OnLineActivity with that row's position and notice id. The list held in dataBean is
 * the same one given to the adapter, so a tapped position indexes both.
 */
package com.jalsalia.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.bratetor.yuanxin.util.HttpUtil;
import com.jalsalia.adapter.GongGaoAdapter;
import com.jalsalia.app.R;
import com.jalsalia.app.api.OnLineApi;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.bean.OnLineBean;
import com.jalsalia.ui.TopBar;
import com.jalsalia.util.RetrofitHttp;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OnLineListActivity extends BaseActivity {

    private  RecyclerView recycleView;
    private GongGaoAdapter adapter;
    private TopBar topBar;

    private List<OnLineBean.DataBean> dataBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line_list);

        recycleView = findViewById(R.id.recycleviewId);
        topBar = findViewById(R.id.toolbar);

        topBar.setCenterText("活动公告");
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a divider line between the rows of the vertical list.
        recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        // Responses are parsed with Gson and callbacks are delivered through
        // RetrofitHttp.MAIN_THREAD; the callbacks below set the adapter and show toasts directly.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://notice-service.example/app/notice/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpUtil.getClient())
                .callbackExecutor(RetrofitHttp.MAIN_THREAD)
                .build();
        OnLineApi onLineApi = retrofit.create(OnLineApi.class);
        // The request carries the user id from LoginHelper; the relative path comes from the
        // OnLineApi interface.
        Call<OnLineBean> call = onLineApi.getOnLineList1(LoginHelper.getInstance().getUserid(this));
        call.enqueue(new Callback<OnLineBean>() {

            @Override
            public void onResponse(Call<OnLineBean> call, Response<OnLineBean> response) {
                // An empty body, or a body whose data is null, leaves the list empty without any
                // message.
                if (response.body() != null && response.body().getData()!=null) {
                    dataBean = response.body().getData();
                    adapter = new GongGaoAdapter(OnLineListActivity.this, dataBean);
                        recycleView.setAdapter(adapter);
                    /**
                     * 设置点击和长按监听
                     */
                    adapter.setClickListener(new GongGaoAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // position is the adapter position and indexes dataBean, the same list
                            // the adapter shows.
                            int noticeid = dataBean.get(position).getNoticeId();
                            Intent intent = new Intent(OnLineListActivity.this, OnLineActivity.class);

                            intent.putExtra("position", position);
                            // OnLineActivity reads this "noticeid" extra to fetch the notice body,
                            // falling back to 2 if it is absent.
                            intent.putExtra("noticeid", noticeid);
                            OnLineListActivity.this.startActivity(intent);
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<OnLineBean> call, Throwable t) {
                // Shows the Throwable's string form, which is its class name and message.
                Toast.makeText(OnLineListActivity.this, t + "" , Toast.LENGTH_SHORT).show();
            }
        });



    }



}
