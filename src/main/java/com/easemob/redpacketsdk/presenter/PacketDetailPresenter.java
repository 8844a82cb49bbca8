/*
 * Fetches one page of a red packet's detail with a GET URL built by RequestParams. The helper's
 * map or error is passed to the view. Paging is entirely up to the caller through pageNo and
 * pageSize, because the presenter keeps no cursor or page count of its own.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.mvp.BasePresenter2;
import com.easemob.redpacketsdk.helper.PacketDetailHelper;
import com.easemob.redpacketsdk.utils.RequestParams;

import java.util.HashMap;

public class PacketDetailPresenter extends BasePresenter2<PacketDetailPresenter.PacketDetailView> {
    public interface PacketDetailView {
        void onPacketDetailError(String code, String error);
        void onPacketDetailSuccess(HashMap<String, Object> map);
    }

    public void queryPacketDetail(String packetId, String statusType, int pageNo, int pageSize) {
        PacketDetailHelper packetDetailHelper = new PacketDetailHelper();
        packetDetailHelper.setCallback(new PacketDetailCallback());
        // All four arguments go straight into the URL builder; no range check on pageNo or
        // pageSize happens here.
        packetDetailHelper.sendGet(RequestParams.getInstance().getPacketDetailUrl(packetId, statusType, pageNo, pageSize));
    }

    public class PacketDetailCallback implements RPValueCallback {
        @Override
        public void onError(String code, String error) {
            if (!isDetached()) {
                view.onPacketDetailError(code, error);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // Raw cast to HashMap: the entries are passed to the view without checking that keys
            // are strings.
            handlePacketDetail((HashMap) object);
        }

        public void handlePacketDetail(HashMap<String, Object> hashMap) {
            if (!isDetached()) {
                view.onPacketDetailSuccess(hashMap);
            }
        }
    }
}
