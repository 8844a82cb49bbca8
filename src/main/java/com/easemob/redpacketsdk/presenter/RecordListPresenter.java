/*
 * Loads pages of red packet records, choosing between received and sent history by the listType
 * fixed at construction. Both branches attach the same callback class, so the result map carries
 * no marker of which list it came from. The view knows the list only through the presenter it
 * asked.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.mvp.BasePresenter2;
import com.easemob.redpacketsdk.helper.ReceivedRecordHelper;
import com.easemob.redpacketsdk.helper.SendRecordHelper;
import com.easemob.redpacketsdk.utils.RequestParams;

import java.util.Map;

public class RecordListPresenter extends BasePresenter2<RecordListPresenter.RecordListView> {
    /**
     * Set once in the constructor and never changed, so one presenter instance serves only one
     * kind of list.
     */
    private int listType;

    public interface RecordListView {
        void onRecordListError(String code, String error);
        void onRecordListSuccess(Map<String, Object> map);
    }

    public RecordListPresenter(int listType) {
        this.listType = listType;
    }

    public void queryRecords(int pageNo, int pageSize) {
        // Only the value 1 selects received records; any other value, 0 or 2 for example, falls
        // through to sent records.
        if (this.listType == 1) {
            ReceivedRecordHelper receivedRecordHelper = new ReceivedRecordHelper();
            receivedRecordHelper.setCallback(new RecordListCallback());
            receivedRecordHelper.sendGet(RequestParams.getInstance().getReceivedRecordUrl(pageNo, pageSize));
            // Returning here keeps the sent-records request from also firing for the received
            // list.
            return;
        }
        SendRecordHelper sendRecordHelper = new SendRecordHelper();
        sendRecordHelper.setCallback(new RecordListCallback());
        sendRecordHelper.sendGet(RequestParams.getInstance().getSendRecordUrl(pageNo, pageSize));
    }

    public class RecordListCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onRecordListError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            handleRecords((Map) object);
        }

        public void handleRecords(Map<String, Object> hashMap) {
            if (!isDetached()) {
                view.onRecordListSuccess(hashMap);
            }
        }
    }
}
