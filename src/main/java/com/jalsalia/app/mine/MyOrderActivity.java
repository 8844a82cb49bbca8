/*
 * Shows the user's orders in four areas, one per radio button: a pull-to-refresh hotel list drawn
 * by HotelOrderAdapter, and a ViewPager of three OrderListFragment pages each for plane, train and
 * other. Hotel orders are fetched through OrderListFragment.loadOrders at start, on each pull, and
 * in the switch's default branch, which the hotel button reaches. Checking another kind sends that
 * kind's IOrdRefresh dispatch so its pages reload themselves. A tap on a hotel row dials the
 * hotel; unpaid rows can be cancelled on the server, after which the row shows the new state.
 */
package com.jalsalia.app.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bratetor.yuanxin.util.HttpUtil;
import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.bean.OrderBean;
import com.jalsalia.interfaces.IOrdRefresh;
import com.jalsalia.util.SmartPullableLayout;
import com.jalsalia.util.StateLayout;
import com.nevermore.oceans.ob.ObservableManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * The signed-in user's orders: the radio group switches between the hotel list and the plane, train and other
 * pages, and reloads the kind it switches to (the pages hear it through IOrdRefresh); pulling reloads the hotel list.
 */
public class MyOrderActivity extends BaseActivity {

    @Bind(R.id.rb_hotel)
    RadioButton rbHotel;
    @Bind(R.id.rb_plain)
    RadioButton rbPlain;
    @Bind(R.id.rb_train)
    RadioButton rbTrain;
    @Bind(R.id.radio_group)
    RadioGroup radioGroup;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.view_pager_plain)
    ViewPager viewPagerPlain;
    @Bind(R.id.view_pager_train)
    ViewPager viewPagerTrain;
    @Bind(R.id.view_pager_other)
    ViewPager viewPagerOther;
    @Bind(R.id.smart_pull_layout)
    SmartPullableLayout smartPullLayout;
    @Bind(R.id.state_layout)
    StateLayout stateLayout;
    @Bind(R.id.tab_layout_plane)
    TabLayout tabLayoutPlane;
    @Bind(R.id.tab_layout_train)
    TabLayout tabLayoutTrain;
    @Bind(R.id.tab_layout_other)
    TabLayout tabLayoutOther;
    @Bind(R.id.ll_plane)
    LinearLayout llPlane;
    @Bind(R.id.ll_train)
    LinearLayout llTrain;
    @Bind(R.id.ll_other)
    LinearLayout llOther;

    /**
     * Created in initView; getHotelOrders gives it a new order list on each successful load.
     */
    private HotelOrderAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        initView();
        // initView must run first, so that mAdapter and smartPullLayout exist when the answer
        // arrives.
        getHotelOrders();
    }

    private void initView() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each area is visible only for its own button id. A cleared group (id -1) hides
                // all four yet still takes the default branch and reloads the hotel orders.
                smartPullLayout.setVisibility(checkedId == R.id.rb_hotel ? View.VISIBLE : View.GONE);
                llPlane.setVisibility(checkedId == R.id.rb_plain ? View.VISIBLE : View.GONE);
                llTrain.setVisibility(checkedId == R.id.rb_train ? View.VISIBLE : View.GONE);
                llOther.setVisibility(checkedId == R.id.rb_other ? View.VISIBLE : View.GONE);
                switch (checkedId) {
                    case R.id.rb_plain:
                        // RefreshPlaneDispatcher casts what it is given to IRefreshPlane and calls
                        // onRefresh; OrderListFragment registers each plane page under that
                        // interface while the page's view exists.
                        ObservableManager.dispatch(IOrdRefresh.IRefreshPlane.class,
                                RefreshPlaneDispatcher.getInstance());
                        break;
                    case R.id.rb_train:
                        ObservableManager.dispatch(IOrdRefresh.IRefreshTrain.class,
                                RefreshTrainDispatcher.getInstance());
                        break;
                    case R.id.rb_other:
                        ObservableManager.dispatch(IOrdRefresh.IRefreshOther.class,
                                RefreshOtherDispatcher.getInstance());
                        break;
                    default:
                        getHotelOrders();
                }
            }
        });
        // Both directions reload the whole hotel list; there is no paging, so pulling up fetches
        // the same list again.
        smartPullLayout.setOnPullListener(new SmartPullableLayout.OnPullListener() {
            @Override
            public void onPullDown() {
                getHotelOrders();
            }

            @Override
            public void onPullUp() {
                getHotelOrders();
            }
        });
        ivBack.setOnClickListener(v -> finish());
        mAdapter = new HotelOrderAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Each kind gets its own pager adapter over the activity's fragment manager. The kind
        // string must be one that OrderListFragment.refreshType knows, or the pages listen as
        // "other".
        setPages(viewPagerPlain, tabLayoutPlane, "plane");
        setPages(viewPagerTrain, tabLayoutTrain, "train");
        setPages(viewPagerOther, tabLayoutOther, "other");
    }

    private void setPages(ViewPager viewPager, TabLayout tabLayout, String kind) {
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager(), kind));
        tabLayout.setupWithViewPager(viewPager);
    }

    private void getHotelOrders() {
        // Kind "hotel" with state -1 asks for hotel orders in every state.
        OrderListFragment.loadOrders(this, "hotel", -1, (orders, message) -> {
            // The pull indicator is stopped before the result is checked, so it also stops after a
            // failed load.
            smartPullLayout.stopPullBehavior();
            if (orders == null) {
                toast(message);
                return;
            }
            // Replaces the adapter's list object instead of copying into it; an empty result shows
            // the no-data view instead of the list.
            mAdapter.orders = orders;
            mAdapter.notifyDataSetChanged();
            if (orders.isEmpty()) {
                stateLayout.showNoDataView("暂无订单");
            } else {
                stateLayout.showContenView();
            }
        });
    }

    /** The pages of one kind: all its orders, the unpaid ones and the paid ones. */
    private static class OrderPagerAdapter extends FragmentPagerAdapter {

        /**
         * TITLES and STATES are parallel: page i is titled TITLES[i] and filters on STATES[i],
         * where -1 means every state. For example, page 1 shows only unpaid orders. getCount reads
         * TITLES, so both arrays must keep the same length.
         */
        private static final String[] TITLES = {"全部", "待付款", "已付款"};
        private static final int[] STATES = {-1, OrderBean.STATE_UNPAID, OrderBean.STATE_PAID};
        private final String kind;

        OrderPagerAdapter(FragmentManager fm, String kind) {
            super(fm);
            this.kind = kind;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only for a page that has no fragment yet;
            // newInstance stores kind and state as arguments, so they survive recreation.
            return OrderListFragment.newInstance(kind, STATES[position]);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    /** The hotel orders: a tap calls the hotel, the cancel button cancels an unpaid order. */
    class HotelOrderAdapter extends RecyclerView.Adapter<HotelOrderAdapter.ViewHolder> {

        /**
         * Starts empty, so getItemCount is 0 before the first load.
         */
        private List<OrderBean> orders = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItemView(holder, position, orders.get(position));
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        /**
         * Listeners are set again on every bind because holders are recycled between orders.
         */
        private void bindItemView(ViewHolder holder, int position, OrderBean bean) {
            holder.tvTitle.setText(bean.getTitle());
            holder.tvDetail.setText(bean.getDetail());
            holder.tvTime.setText(bean.getTime());
            holder.tvPrice.setText("¥" + bean.getPrice());
            holder.tvState.setText(bean.getStateName());
            // Only unpaid orders show the cancel button; a successful cancel changes the state,
            // and the rebind then hides the button.
            holder.btnCancel.setVisibility(bean.getState() == OrderBean.STATE_UNPAID ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(CallHotelListener.create(this, bean));
            holder.btnCancel.setOnClickListener(
                    CancelOrderListener.create(this, position, bean));
        }

        void callHotel(OrderBean bean, View view) {
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPhone())));
        }

        /**
         * Posts the token and the order id. On status 1 the order object in the list is marked
         * cancelled and its row is redrawn; the server's message is shown either way.
         */
        void cancelOrder(final int position, final OrderBean bean, View view) {
            FormBody body = new FormBody.Builder()
                    .add("token", LoginHelper.getInstance().getToken(MyOrderActivity.this))
                    .add("orderId", bean.getOrderId())
                    .build();
            HttpUtil.sendOkHttpPostRequest("https://app.example/app/order/cancelOrder.json", body,
                    new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(() -> toast("网络连接失败"));
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read before runOnUiThread, so no network read happens on
                            // the UI thread; only the string is passed across.
                            final String body = response.body().string();
                            runOnUiThread(() -> {
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    if (jsonObject.getInt("status") == 1) {
                                        bean.setState(OrderBean.STATE_CANCELLED);
                                        notifyItemChanged(position);
                                    }
                                    toast(jsonObject.getString("message"));
                                } catch (JSONException e) {
                                    toast("网络连接失败");
                                }
                            });
                        }
                    });
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvDetail;
            TextView tvTime;
            TextView tvPrice;
            TextView tvState;
            Button btnCancel;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvDetail = itemView.findViewById(R.id.tv_detail);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvPrice = itemView.findViewById(R.id.tv_price);
                tvState = itemView.findViewById(R.id.tv_state);
                btnCancel = itemView.findViewById(R.id.btn_cancel);
            }
        }
    }
}
