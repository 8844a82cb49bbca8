/*
 * Both owned list models answer into this one presenter, so results for either type arrive through
 * the same two callbacks. The page offset, not the type that was asked for, decides whether the
 * view refreshes or appends.
 */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.RPRecordContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;
import com.easemob.redpacketsdk.presenter.RecordListPresenter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Pages through the user's received (type 1) or sent (any other type) packet records through two owned
 * RecordListPresenters; the first page (offset 0) refreshes the list with the totals, later pages add to it.
 */
public class RPRecordPresenter extends BasePresenter<RPRecordContract.View> implements RecordListPresenter.RecordListView,
        RPRecordContract.Presenter<RPRecordContract.View> {

    private RecordListPresenter mReceivedModel;
    private RecordListPresenter mSentModel;

    public RPRecordPresenter() {
        // The receiving model is built with 1 and the sending one with 2. getRecordList sends type
        // 1 to the first and any other value to the second.
        mReceivedModel = new RecordListPresenter(1);
        mReceivedModel.attachView(this);
        mSentModel = new RecordListPresenter(2);
        mSentModel.attachView(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        // Both owned models are released together with the view, since each holds this presenter
        // as its view.
        mReceivedModel.release();
        mSentModel.release();
    }

    @Override
    public void getRecordList(int type, int startPage, int pageSize) {
        (type == 1 ? mReceivedModel : mSentModel).queryRecords(startPage, pageSize);
    }

    @Override
    public void onRecordListError(String code, String error) {
        mView.onLoadError(code, error);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRecordListSuccess(Map<String, Object> map) {
        // The map is read by key: "list" and "page" on every page, and "head" only when the offset
        // is 0. For example, a page with offset 20 just appends its list and ignores any head.
        ArrayList<RedPacketInfo> list = (ArrayList<RedPacketInfo>) map.get("list");
        PageInfo pageInfo = (PageInfo) map.get("page");
        if (pageInfo.offset == 0) {
            mView.refreshListData(list, (RedPacketInfo) map.get("head"), pageInfo);
        } else {
            mView.addMoreListData(list, pageInfo);
        }
    }
}
