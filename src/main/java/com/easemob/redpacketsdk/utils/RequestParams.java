/*
 * Builds the packet service's request URLs and the parameter maps that later become URLs. Each
 * builder passes a path and flat key/value pairs to params, which puts HOST plus that path under
 * "url" and the pairs beside it. The URL getters hand that map straight to getUrl, which parses
 * "url" and appends every other entry as a query parameter. The map getters return the map itself,
 * so a caller can turn it into a URL with getUrl later. getTokenParams builds its map apart from
 * this and holds no "url".
 */
package com.easemob.redpacketsdk.utils;

import android.net.Uri;

import com.easemob.redpacketsdk.bean.TokenData;

import java.util.HashMap;
import java.util.Map;

/**
 * The packet service's URLs and parameters that the requests don't write out themselves. A parameter map for
 * sendGet holds the URL under "url" and the query's parameters beside it.
 */
public class RequestParams {

    /**
     * Every path given to params is appended to this base, so each path starts with "/".
     */
    private static final String HOST = "https://rpv2.redpacket.example";

    /**
     * One shared instance, created when the class loads; the class keeps no per-call state in
     * fields.
     */
    private static final RequestParams instance = new RequestParams();

    public static RequestParams getInstance() {
        return instance;
    }

    /** The URL of a parameter map: its "url" with the other entries as the query. */
    public String getUrl(HashMap<String, String> params) {
        // buildUpon keeps the scheme, host, path and any query already carried by the "url" entry,
        // then the loop adds to that query.
        Uri.Builder builder = Uri.parse(params.get("url")).buildUpon();
        // HashMap iteration order is unspecified, so the query parameters can appear in any order,
        // not the order they were put in.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The "url" entry is the base of the URL, so it is left out of the query.
            if (!entry.getKey().equals("url")) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    private HashMap<String, String> params(String path, String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", HOST + path);
        // Arguments are read as pairs, so their count must be even: ("ID", "42") puts ID=42, and
        // an odd count makes keysAndValues[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    public Map<String, String> getTokenParams(TokenData tokenData) {
        Map<String, String> params = new HashMap<>();
        params.put("AppUserId", tokenData.appUserId);
        params.put("AppToken", tokenData.appToken);
        return params;
    }

    public String getCheckStatusUrl(String packetId) {
        // For packetId "7" this gives HOST + "/api/hongbao/status?ID=7".
        return getUrl(params("/api/hongbao/status", "ID", packetId));
    }

    public String getPacketDetailUrl(String packetId, String statusType, int pageNo, int pageSize) {
        // The page numbers are turned into strings because the map holds only strings.
        return getUrl(params("/api/hongbao/detail", "ID", packetId, "Status", statusType,
                "PageNo", String.valueOf(pageNo), "PageSize", String.valueOf(pageSize)));
    }

    public String getReceivedRecordUrl(int pageNo, int pageSize) {
        return getUrl(params("/api/hongbao/records/received", "PageNo", String.valueOf(pageNo),
                "PageSize", String.valueOf(pageSize)));
    }

    public String getSendRecordUrl(int pageNo, int pageSize) {
        return getUrl(params("/api/hongbao/records/sent", "PageNo", String.valueOf(pageNo),
                "PageSize", String.valueOf(pageSize)));
    }

    public HashMap<String, String> getDetailParams(String packetId) {
        return params("/api/hongbao/ad/detail", "ID", packetId);
    }

    public HashMap<String, String> getCardBinParams(String cardNo) {
        return params("/api/hongbao/payment/card-bin", "CardNo", cardNo);
    }

    public HashMap<String, String> getProvinceParams() {
        return params("/api/hongbao/bank/provinces");
    }

    public HashMap<String, String> getCityParams(String provinceCode) {
        return params("/api/hongbao/bank/cities", "pno", provinceCode);
    }

    /** Called with the city's code and the card's bank number and bank name (see WithdrawPresenter2). */
    public HashMap<String, String> getBranchParams(String cityCode, String bankNo, String bankName) {
        return params("/api/hongbao/bank/branches", "cno", cityCode, "BankNo", bankNo, "BankName", bankName);
    }
}
