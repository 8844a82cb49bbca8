/*
 * Lists one kind of order in a ListView, either all of them or only one state. Rows use the same
 * layout as the hotel list, with the cancel button hidden. While its view exists, the page is
 * registered with ObservableManager under its kind's IOrdRefresh interface, and onRefresh reloads
 * it through loadOrders. MyOrderActivity also uses loadOrders for hotel orders. Answers and
 * failures all arrive on the UI thread through OnOrders.
 */
package com.jalsalia.app.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.bratetor.yuanxin.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsalia.app.R;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.bean.OrderBean;
import com.jalsalia.interfaces.IOrdRefresh;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nevermore.oceans.ob.ObservableManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * One page of the plane, train or other orders (all of them, or those in one state). It listens under its kind's
 * IOrdRefresh interface, so MyOrderActivity's pull refresh reloads it.
 */
public class OrderListFragment extends Fragment implements IOrdRefresh.IRefreshPlane, IOrdRefresh.IRefreshTrain,
        IOrdRefresh.IRefreshOther {

    /** Answers a load of orders on the UI thread: the orders, or null and the reason. */
    interface OnOrders {
        /**
         * On success message is null; on failure orders is null and message holds the reason.
         */
        void onOrders(List<OrderBean> orders, String message);
    }

    private String kind;
    private int state;
    private QuickAdapter<OrderBean> adapter;

    public static OrderListFragment newInstance(String kind, int state) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString("kind", kind);
        args.putInt("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Arguments are read here rather than in onCreate; kind and state must be set before
        // refreshType and onRefresh use them below.
        kind = getArguments().getString("kind");
        state = getArguments().getInt("state");
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        ListView listView = view.findViewById(R.id.list_view);
        // With no rows, the ListView shows tv_empty instead.
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        adapter = new QuickAdapter<OrderBean>(getContext(), R.layout.item_order) {
            @Override
            protected void convert(BaseAdapterHelper helper, OrderBean bean) {
                helper.setText(R.id.tv_title, bean.getTitle());
                helper.setText(R.id.tv_detail, bean.getDetail());
                helper.setText(R.id.tv_time, bean.getTime());
                helper.setText(R.id.tv_price, "¥" + bean.getPrice());
                helper.setText(R.id.tv_state, bean.getStateName());
                // Cancelling is offered only on the hotel list, so the shared row layout's button
                // is hidden here.
                helper.setVisible(R.id.btn_cancel, false);
            }
        };
        listView.setAdapter(adapter);
        // Pairs with the unregister in onDestroyView, so a page whose view is gone gets no
        // refreshes.
        ObservableManager.register(refreshType(), this);
        // Loads at once, so a new page is filled even without a dispatch.
        onRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ObservableManager.unregister(refreshType(), this);
    }

    /**
     * "plane" and "train" map to their own interfaces; any other kind string maps to
     * IRefreshOther.
     */
    private Class<?> refreshType() {
        switch (kind) {
            case "plane":
                return IOrdRefresh.IRefreshPlane.class;
            case "train":
                return IOrdRefresh.IRefreshTrain.class;
            default:
                return IOrdRefresh.IRefreshOther.class;
        }
    }

    @Override
    public void onRefresh() {
        loadOrders(getActivity(), kind, state, (orders, message) -> {
            // The answer can arrive after the fragment has left its activity; in that case it is
            // dropped.
            if (getActivity() == null) {
                return;
            }
            if (orders != null) {
                // replaceAll swaps the rows; a failure leaves the old rows in place and only shows
                // the message.
                adapter.replaceAll(orders);
            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Asks the server for the signed-in user's orders of a kind, in one state or (state -1) all of them. */
    static void loadOrders(final Activity activity, String kind, int state, final OnOrders onOrders) {
        // The token is read through the application context; the activity is kept only to post the
        // answer with runOnUiThread.
        final Context context = activity.getApplicationContext();
        FormBody.Builder body = new FormBody.Builder()
                .add("token", LoginHelper.getInstance().getToken(context))
                .add("kind", kind);
        // Example: state -1 sends only the token and the kind, asking for every state; a state of
        // 0 or more is added as a string.
        if (state >= 0) {
            body.add("state", String.valueOf(state));
        }
        HttpUtil.sendOkHttpPostRequest("https://app.example/app/order/myOrders.json", body.build(),
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        activity.runOnUiThread(() -> onOrders.onOrders(null, "网络连接失败"));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Read here, off the UI thread, so only the string is handed over.
                        final String body = response.body().string();
                        activity.runOnUiThread(() -> {
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // Status 1 means success, and Gson parses the data field into the
                                // list; any other status passes the server's message on.
                                if (jsonObject.getInt("status") == 1) {
                                    List<OrderBean> orders = new Gson().fromJson(jsonObject.getString("data"),
                                            new TypeToken<List<OrderBean>>() {
                                            }.getType());
                                    onOrders.onOrders(orders, null);
                                } else {
                                    onOrders.onOrders(null, jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                // Unparseable JSON or missing fields are reported with the same
                                // text as a network failure.
                                onOrders.onOrders(null, "网络连接失败");
                            }
                        });
                    }
                });
    }
}
