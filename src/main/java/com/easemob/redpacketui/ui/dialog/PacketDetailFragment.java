/*
 * Loads a packet's details page by page through its own PacketDetailPresenter and feeds them to a
 * RecyclerView adapter. The first answer adds the header item, and each answer appends its takers.
 * A scroll that reaches the last item asks for the next page, but only while fewer takers are
 * shown than were taken. The fields pages, shown, taken and loading carry this paging state
 * between the scroll listener, loadPage and the presenter callbacks.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.PacketDetailPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.RedPacketDetailAdapter;
import com.easemob.redpacketui.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A packet's details: the sender, greeting, the user's share and the totals (the header), then who took how much,
 * a page at a time as the list is scrolled to its end, and a closing note once all takers are shown. A packet to
 * one user and one to a group differ only in their layout.
 */
public class PacketDetailFragment extends BaseFragment implements PacketDetailPresenter.PacketDetailView {

    /**
     * The number of takers asked for in each request.
     */
    private static final int PAGE_SIZE = 10;

    private RedPacketInfo redPacketInfo;
    private PacketDetailPresenter detailPresenter;
    private RedPacketDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The number of pages received so far; the next request asks for page pages + 1, so pages
     * start at 1.
     */
    private int pages;
    /**
     * The number of takers appended so far.
     */
    private int shown;
    /**
     * The taken count from the latest header, lowered to shown once the list is complete so that
     * scrolling stops loading.
     */
    private int taken;
    /**
     * True while a request is pending, so that scroll events cannot start a second request.
     */
    private boolean loading;

    public static PacketDetailFragment newInstance(RedPacketInfo redPacketInfo) {
        PacketDetailFragment fragment = new PacketDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("red_packet_info", redPacketInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The packet is set before super.onCreate, so it is ready for getLayoutId however early
        // the base class calls it.
        redPacketInfo = getArguments().getParcelable("red_packet_info");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // A null or empty group id picks the layout for one user.
        return TextUtils.isEmpty(redPacketInfo.toGroupId)
                ? R.layout.rp_fragment_single_packet_detail : R.layout.rp_fragment_group_packet_detail;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.money_detail_list);
    }

    @Override
    protected IBasePresenter createPresenter() {
        // The base class gets no presenter; paging runs on detailPresenter, which is made in
        // initViews.
        return null;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.money_detail_list);
        layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        adapter = new RedPacketDetailAdapter(context, redPacketInfo.messageDirect);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 25 taken and 10 shown, the adapter holds the header and 10 takers
                // (11 items). Once item 10 is visible, page 2 is requested.
                if (!loading && shown < taken
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });
        detailPresenter = new PacketDetailPresenter();
        detailPresenter.attachView(this);
        showLoading();
        // This is the first request; showLoading covers the list until the first answer or error.
        loadPage();
    }

    private void loadPage() {
        loading = true;
        // Example: with pages at 0, this asks for page 1 of 10 takers.
        detailPresenter.queryPacketDetail(redPacketInfo.redPacketId, redPacketInfo.messageDirect, pages + 1, PAGE_SIZE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPacketDetailSuccess(HashMap<String, Object> map) {
        hideLoading();
        loading = false;
        RedPacketInfo head = (RedPacketInfo) map.get("head");
        ArrayList<RedPacketInfo> takers = (ArrayList<RedPacketInfo>) map.get("list");
        // The header is added only with the first page, so it stays at the top.
        if (pages == 0) {
            adapter.addItem(head);
        }
        pages++;
        shown += takers.size();
        taken = head.takenCount;
        adapter.appendItems(takers);
        // Example: 25 takers come as pages of 10, 10 and 5, and shown reaches 25, so the footer is
        // added. An empty page, say at 20 of 25, also ends the list: taken becomes 20, and the
        // scroll check never passes again.
        if (shown >= taken || takers.isEmpty()) {
            taken = shown;
            RedPacketInfo footer = new RedPacketInfo();
            footer.itemType = 3;
            adapter.addItem(footer);
        }
    }

    @Override
    public void onPacketDetailError(String code, String message) {
        loading = false;
        // With no page loaded, the list becomes an error view whose retry starts page 1 again.
        // Later failures leave the loaded items in place and the next scroll can retry.
        if (pages == 0) {
            showErrorView(true, message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    loadPage();
                }
            });
        } else {
            showToast(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter was attached by hand in initViews, so it is released here.
        detailPresenter.release();
    }
}
