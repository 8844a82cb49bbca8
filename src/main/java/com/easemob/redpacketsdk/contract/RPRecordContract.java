/*
 * A single presenter method pages through records by type, start page and page size.
 * refreshListData replaces the list and also brings a summary RedPacketInfo. addMoreListData
 * appends a page with its paging data but has no summary.
 */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

import java.util.ArrayList;

public interface RPRecordContract {
    interface Presenter<V> extends IBasePresenter<V> {
        void getRecordList(int type, int startPage, int pageSize);
    }

    interface View {

        void onLoadError(String event, String errMsg);

        void refreshListData(ArrayList<RedPacketInfo> datas, RedPacketInfo sumInfo, PageInfo pageInfo);

        void addMoreListData(ArrayList<RedPacketInfo> datas, PageInfo pageInfo);
    }
}
