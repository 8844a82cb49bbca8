/*
 * Parses a received-packets history page into a map with three keys: "head" holds a summary
 * RedPacketInfo with itemType 0, "page" holds the PageInfo, and "list" holds one RedPacketInfo per
 * record with itemType 1. An empty data object yields a zeroed head and page with an empty list,
 * so all three keys are always present.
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
public class ReceivedRecordHelper extends ResponseCallback<Map<String, Object>> {

    @Override
    protected void parseResponse(JSONObject json) {
        Logger.log("ReceivedRecordHelper", json.toString());

        PageInfo pageInfo = new PageInfo();
        RedPacketInfo head = new RedPacketInfo();
        ArrayList<RedPacketInfo> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();

        JSONObject data = json.optJSONObject("data");
        // An empty data object (length 0) means there is no history, so the else branch fills zero
        // defaults instead of reading absent keys.
        if (data.length() > 0) {
            pageInfo.offset = data.optInt("Offset");
            pageInfo.length = data.optInt("Length");
            // RedpacketCount feeds both the page total and the header count, so the two always
            // match.
            pageInfo.total = data.optInt("RedpacketCount");

            head.totalMoney = data.optString("TotalAmount");
            head.totalCount = data.optInt("RedpacketCount");
            head.bestCount = data.optInt("MaxRedpacketCount");
            // header item
            head.itemType = 0;

            JSONArray jsonArray = data.optJSONArray("List");
            // When List is missing or empty, the head and page are still filled and only the
            // record list stays empty.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    RedPacketInfo redPacket = new RedPacketInfo();
                    redPacket.fromAvatarUrl = jsonObject.optString("Avatar");
                    redPacket.toNickName = jsonObject.optString("Nickname");
                    redPacket.redPacketAmount = jsonObject.optString("Money");
                    redPacket.date = jsonObject.optString("DateTime");
                    redPacket.moneyMessage = jsonObject.optString("ProductName");
                    redPacket.redPacketType = jsonObject.optString("Type");
                    // record item
                    redPacket.itemType = 1;
                    list.add(redPacket);
                }
            }
        } else {
            head.totalMoney = "0.00";
            head.totalCount = 0;
            head.bestCount = 0;
            head.itemType = 0;

            pageInfo.offset = 0;
            pageInfo.length = 0;
            pageInfo.total = 0;
        }

        // These key strings are the contract with the caller, which must cast each value back to
        // its own type.
        map.put("head", head);
        map.put("page", pageInfo);
        map.put("list", list);
        notifySuccess(map);
    }
}
