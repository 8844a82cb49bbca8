/*
 * Parses a sent-packets history page into the same three-key map used for received records: a
 * "head" summary with itemType 0, "page" paging info and a "list" of records with itemType 1.
 * Unlike the received version, the head has no best count and each record carries total and taken
 * counts.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * historical record request helper.
 *
 */
public class SendRecordHelper extends ResponseCallback<Map<String, Object>> {

    @Override
    protected void parseResponse(JSONObject json) {
        Logger.log("SendRecordHelper", json.toString());
        PageInfo pageInfo = new PageInfo();
        RedPacketInfo head = new RedPacketInfo();
        ArrayList<RedPacketInfo> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();

        JSONObject data = json.optJSONObject("data");
        // Length 0 means the server sent an empty data object. The head and page are then zeroed
        // and the list stays empty.
        if (data.length() > 0) {
            pageInfo.offset = data.optInt("Offset");
            pageInfo.length = data.optInt("Length");
            pageInfo.total = data.optInt("RedpacketCount");

            head.totalMoney = data.optString("TotalAmount");
            head.totalCount = data.optInt("RedpacketCount");
            // header item
            head.itemType = 0;

            JSONArray jsonArray = data.optJSONArray("List");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    RedPacketInfo redPacket = new RedPacketInfo();
                    redPacket.redPacketType = jsonObject.optString("Type");
                    redPacket.redPacketAmount = jsonObject.optString("Money");
                    redPacket.date = jsonObject.optString("DateTime");
                    // Unlike received records, each sent record keeps TotalCount and TakenCount.
                    // Absent keys read as 0 through optInt.
                    redPacket.totalCount = jsonObject.optInt("TotalCount");
                    redPacket.takenCount = jsonObject.optInt("TakenCount");
                    redPacket.moneyMessage = jsonObject.optString("ProductName");
                    // record item
                    redPacket.itemType = 1;
                    list.add(redPacket);
                }
            }
        } else {
            head.totalMoney = "0.00";
            head.totalCount = 0;
            head.itemType = 0;

            pageInfo.offset = 0;
            pageInfo.length = 0;
            pageInfo.total = 0;
        }
        // These are the same keys as in ReceivedRecordHelper. The caller casts "head" to
        // RedPacketInfo, "page" to PageInfo and "list" to the ArrayList.
        map.put("head", head);
        map.put("page", pageInfo);
        map.put("list", list);
        notifySuccess(map);
    }
}
