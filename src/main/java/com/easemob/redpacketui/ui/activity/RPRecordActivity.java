/*
 * Shows the user's packet records in a paged list headed by their totals, and switches between
 * received and sent through a popup. initViews wires the list, its scroll listener and the
 * presenter; start then either gets a token for the user in red_packet_info first or loads at
 * once. load asks the presenter for page 1. refreshListData replaces the adapter's contents,
 * addMoreListData appends a later page, and both work out again whether more pages remain. The
 * loading flag is set before each request and cleared in each answer or error, so scrolling and
 * the type popup never start a second request while one is running.
 */
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.RPTokenCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.RPRecordContract;
import com.easemob.redpacketsdk.presenter.impl.RPRecordPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.netstatus.NetworkStatus;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.utils.AvatarTransformation;
import com.easemob.redpacketui.utils.DateUtils;
import com.easemob.redpacketui.widget.RPTitleBar;

import java.util.ArrayList;

/**
 * The user's packet records, received (type 1) or sent (type 2), with their totals on top, a page at a time: the
 * next page loads when the list is scrolled to its end. With "red_packet_info" (fromUserId) the user is signed in
 * to the packet service first.
 */
public class RPRecordActivity extends RPBaseActivity implements RPRecordContract.View, RPTokenCallback {

    /**
     * The number of rows per page; the next page number is also worked out from it and the count
     * of loaded rows.
     */
    private static final int PAGE_SIZE = 10;

    private RPRecordContract.Presenter<RPRecordContract.View> presenter;
    private RPTitleBar titleBar;
    private RedPacketInfo redPacketInfo;
    private RecordAdapter adapter;
    /**
     * 1 for received, 2 for sent: the type the latest request asked for, which can differ from
     * adapter.type until that request's answer arrives.
     */
    private int recordType = 1;
    /**
     * True from sending a request until its answer or error.
     */
    private boolean loading;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected void onNetworkStatusChanged(NetworkStatus.NetworkStatusListener listener) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_record;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightImageLayoutVisibility(View.VISIBLE);
        findViewById(R.id.right_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseRecords(v);
            }
        });
        RecyclerView recordList = findViewById(R.id.record_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(layoutManager);
        adapter = new RecordAdapter();
        recordList.setAdapter(adapter);
        recordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, so the flag keeps repeated calls from sending more
                // requests; a request is sent only when the last row is visible and more pages
                // exist.
                if (!loading && adapter.more && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loading = true;
                    // The next page comes from the loaded rows: with 20 rows and PAGE_SIZE 10 this
                    // asks for page 3, which relies on each earlier page having held PAGE_SIZE
                    // rows.
                    presenter.getRecordList(recordType, adapter.items.size() / PAGE_SIZE + 1, PAGE_SIZE);
                }
            }
        });
        // The scroll listener can refer to presenter before this line because adapter.more stays
        // false until the first answer, so the listener never calls it earlier.
        presenter = new RPRecordPresenter();
        presenter.attachView(this);

        redPacketInfo = getIntent().getParcelableExtra("red_packet_info");
        start();
    }

    /** Signs the user in first when the screen names the user, then loads the first page. */
    private void start() {
        // loading stays true while the token is fetched, so the type popup cannot start a load
        // before the token exists.
        if (redPacketInfo != null) {
            loading = true;
            showLoading();
            // This screen is the callback: onTokenSuccess loads page 1 and onError shows the
            // failure.
            RedPacket.getInstance().initRPToken(redPacketInfo.fromUserId, this);
        } else {
            load(recordType);
        }
    }

    @Override
    public void onTokenSuccess() {
        load(recordType);
    }

    @Override
    public void onSettingSuccess() {

    }

    @Override
    public void onError(String code, String message) {
        // Token failures take the same path as list failures, with the error code passed as the
        // event.
        onLoadError(code, message);
    }

    /** The first page of one kind of records, with its totals. */
    private void load(int type) {
        // recordType changes before the answer arrives; onLoadError compares it with adapter.type
        // to tell whether a type switch failed.
        recordType = type;
        loading = true;
        // The title follows the requested type at once, before its records arrive.
        titleBar.setTitle(getString(type == 1 ? R.string.money_received : R.string.money_send));
        showLoading();
        // Always page 1, since a switch of type starts the list over.
        presenter.getRecordList(type, 1, PAGE_SIZE);
    }

    private void chooseRecords(View anchor) {
        View content = LayoutInflater.from(this).inflate(R.layout.rp_choose_record_popup_layout, null);
        // The last argument makes the popup focusable, so it takes key input such as back.
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View.OnClickListener choose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // A tap while a request is running only closes the popup, and the choice is
                // dropped.
                if (!loading) {
                    // Any view other than the received row means sent, type 2.
                    load(v.getId() == R.id.tv_choose_received ? 1 : 2);
                }
            }
        };
        content.findViewById(R.id.tv_choose_received).setOnClickListener(choose);
        content.findViewById(R.id.tv_choose_send).setOnClickListener(choose);
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onLoadError(String event, String errMsg) {
        loading = false;
        // The full error view is shown when nothing of the requested type is on screen: no totals
        // yet, or the list still holds the other type after a switch. Otherwise the current list
        // stays and a toast reports the error.
        if (adapter.head == null || adapter.type != recordType) {
            showErrorView(true, errMsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry runs start again, including the token step when a user was named.
                    start();
                }
            });
        } else {
            showToast(errMsg);
        }
    }

    @Override
    public void refreshListData(ArrayList<RedPacketInfo> datas, RedPacketInfo sumInfo, PageInfo pageInfo) {
        loading = false;
        hideLoading();
        showErrorView(false, "", null);
        // The adapter takes the type only now, so the old rows keep their layouts until the new
        // page replaces them.
        adapter.type = recordType;
        adapter.head = sumInfo;
        adapter.items.clear();
        adapter.items.addAll(datas);
        // More pages remain while offset + length is below total: offset 0, length 10 and total 25
        // give true; offset 20, length 5 and total 25 give false.
        adapter.more = pageInfo.offset + pageInfo.length < pageInfo.total;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addMoreListData(ArrayList<RedPacketInfo> datas, PageInfo pageInfo) {
        loading = false;
        // The page is appended after the rows already shown; head and type stay as the first page
        // set them.
        adapter.items.addAll(datas);
        adapter.more = pageInfo.offset + pageInfo.length < pageInfo.total;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View getTargetView() {
        return findViewById(R.id.record_list);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected boolean needsNetworkCheck() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this screen from the record presenter and from the SDK's token presenter.
        presenter.detach(false);
        RedPacket.getInstance().detachTokenPresenter();
    }

    /** The totals, then the records, then "no more" once all have loaded. View types: 0/1 received header/row, 2/3 sent header/row, 4 the end. */
    private static class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The type the current rows were loaded as; it picks the header and row layouts.
         */
        private int type = 1;
        /**
         * The data for the totals row; while it is null the list has no rows at all.
         */
        private RedPacketInfo head;
        private final ArrayList<RedPacketInfo> items = new ArrayList<>();
        /**
         * While true, the end row is left out.
         */
        private boolean more;

        @Override
        public int getItemCount() {
            // The header, then the rows, then the end row: with a header, 12 rows and more false
            // this gives 14; with no rows the end row is left out, giving 1; with head null it
            // gives 0.
            return head == null ? 0 : 1 + items.size() + (more || items.isEmpty() ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            // Only the end row lies past the last record, and it uses type 4.
            if (position > items.size()) {
                return 4;
            }
            // Received uses 0/1 and sent uses 2/3, with position 0 the header: for sent, position
            // 5 gives 3.
            return (type == 1 ? 0 : 2) + (position == 0 ? 0 : 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The array is indexed by view type, so its order must match the numbers from
            // getItemViewType.
            int[] layouts = {R.layout.rp_received_record_list_header, R.layout.rp_received_record_list_item,
                    R.layout.rp_send_record_list_header, R.layout.rp_send_record_list_item, R.layout.rp_record_list_footer};
            View view = LayoutInflater.from(parent.getContext()).inflate(layouts[viewType], parent, false);
            // The holder keeps no fields; binding looks its views up by id each time.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            android.content.Context context = view.getContext();
            switch (holder.getItemViewType()) {
                case 0:
                    text(view, R.id.tv_received_money_amount, context.getString(R.string.detail_money_sign, head.totalMoney));
                    text(view, R.id.tv_received_count, context.getString(R.string.money_received_text, head.totalCount));
                    text(view, R.id.tv_best_count, context.getString(R.string.best_luck, head.bestCount));
                    break;
                case 2:
                    text(view, R.id.tv_send_money_amount, context.getString(R.string.detail_money_sign, head.totalMoney));
                    text(view, R.id.tv_send_money_count, context.getString(R.string.money_send_text, head.totalCount));
                    break;
                case 1: {
                    // Row positions are shifted by one for the header, so position 1 shows
                    // items.get(0).
                    RedPacketInfo info = items.get(position - 1);
                    text(view, R.id.tv_money_to_user, info.toNickName);
                    text(view, R.id.tv_item_money_msg, info.moneyMessage);
                    text(view, R.id.tv_item_money_amount, context.getString(R.string.money_detail_money_unit, info.redPacketAmount));
                    text(view, R.id.tv_time, DateUtils.formatDate(info.date));
                    ImageView avatar = view.findViewById(R.id.iv_record_avatar_icon);
                    // With no avatar URL the default picture is set directly, without a Glide
                    // request.
                    if (TextUtils.isEmpty(info.fromAvatarUrl)) {
                        avatar.setImageResource(R.drawable.rp_avatar);
                    } else {
                        // The default picture is both the placeholder while loading and the image
                        // on error.
                        Glide.with(context).load(info.fromAvatarUrl).error(R.drawable.rp_avatar)
                                .placeholder(R.drawable.rp_avatar).transform(new AvatarTransformation(context)).into(avatar);
                    }
                    break;
                }
                case 3: {
                    RedPacketInfo info = items.get(position - 1);
                    text(view, R.id.tv_money_type, info.moneyMessage);
                    text(view, R.id.tv_item_money_amount, context.getString(R.string.money_detail_money_unit, info.redPacketAmount));
                    text(view, R.id.tv_time, DateUtils.formatDate(info.date));
                    // When every share is taken the "all" string is used, otherwise the plain one;
                    // both are given the taken and total counts, such as 3 and 5.
                    text(view, R.id.tv_item_status, context.getString(info.takenCount == info.totalCount
                            ? R.string.money_record_status_all : R.string.money_record_status, info.takenCount, info.totalCount));
                    break;
                }
                // Type 4, the end row, has no data to bind.
                default:
                    break;
            }
        }

        private static void text(View view, int id, String text) {
            ((TextView) view.findViewById(id)).setText(text);
        }
    }
}
