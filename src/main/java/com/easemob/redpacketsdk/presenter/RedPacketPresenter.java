/*
 * Runs the red-packet requests for a RedPacketView: receiveRedPacket posts a claim,
 * loadRedPacketDetail fetches details and reportLog sends a JSON event. The first two use a new
 * helper with an inner callback that reaches the view only while isDetached() returns false.
 * reportLog sets no callback, so its outcome is never seen here.
 */
package com.easemob.redpacketsdk.presenter;

import android.text.TextUtils;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.helper.AdPacketDetailHelper;
import com.easemob.redpacketsdk.helper.ReceivePacketHelper;
import com.easemob.redpacketsdk.helper.StatisticsHelper;
import com.easemob.redpacketsdk.mvp.BasePresenter2;
import com.easemob.redpacketsdk.utils.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：领取红包的Presenter
 */

public class RedPacketPresenter extends BasePresenter2<RedPacketPresenter.RedPacketView> {

    /**
     * Claims the packet by its id, sending the receiver's nickname and avatar URL. A null or empty
     * avatar is replaced by the literal "none", so Avatar is never blank; for example, toAvatarUrl
     * "" is sent as "none". The nickname is sent without any such check.
     */
    public void receiveRedPacket(RedPacketInfo info) {

        ReceivePacketHelper helper = new ReceivePacketHelper();
        helper.setCallback(new ReceiveCallback());
        HashMap<String, String> params = new HashMap<>();

        params.put("ID", info.redPacketId);
        params.put("Nickname", info.toNickName);
        String avatarUrl;
        if(TextUtils.isEmpty(info.toAvatarUrl)){
            avatarUrl = "none";
        }else{
            avatarUrl = info.toAvatarUrl;
        }
        params.put("Avatar", avatarUrl);

        String url = "https://rpv2.easemob.com/api/hongbao/receive";

        helper.sendPost(url, params);
    }

    /**
     * RequestParams builds the query from the packet id; the result arrives as a RedPacketInfo for
     * onDetailSuccess.
     */
    public void loadRedPacketDetail(String redPacketId) {

        AdPacketDetailHelper helper = new AdPacketDetailHelper();
        helper.setCallback(new DetailCallback());
        HashMap<String, String> params = RequestParams.getInstance().getDetailParams(redPacketId);
        helper.sendGet(params);
    }


    //上报日志服务器
    public void reportLog(String name, String rpid) {
        StatisticsHelper helper = new StatisticsHelper();
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed; the request still goes out with whatever keys were
        // added before it. The timestamp is the current epoch milliseconds sent as a decimal
        // string rather than a number.
        try {
            jsonObject.put("name", name);
            jsonObject.put("rpid", rpid);
            jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://rpv2.easemob.com/log";

        helper.sendJsonPost(url, jsonObject.toString());
    }


    /**
     * A successful claim arrives as a string map of result fields; errors carry the error state
     * and message from the helper.
     */
    public interface RedPacketView {
        public void onReceiveSuccess(Map<String, String> receiveResult);

        public void onDetailSuccess(RedPacketInfo redPacketInfo);

        public void onDetailError(String errorState, String errorMessage);

        public void onReceiveError(String errorState, String errorMessage);
    }

    private class DetailCallback implements RPValueCallback<RedPacketInfo> {
        @Override
        public void onSuccess(RedPacketInfo redPacketInfo) {
            handleDetail(redPacketInfo);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            if (!isDetached()) {
                view.onDetailError(errorCode, errorMessage);
            }
        }

        public void handleDetail(RedPacketInfo redPacketInfo) {
            if (!isDetached()) {
                view.onDetailSuccess(redPacketInfo);
            }
        }
    }

    private class ReceiveCallback implements RPValueCallback<Map<String, String>> {

        @Override
        public void onSuccess(Map<String, String> receivedResult) {
            handleReceived(receivedResult);
        }

        @Override
        public void onError(String error, String msg) {
            if (!isDetached()) {
                view.onReceiveError(error, msg);
            }
        }

        public void handleReceived(Map<String, String> receivedResult) {
            if (!isDetached()) {
                view.onReceiveSuccess(receivedResult);
            }
        }
    }

}
