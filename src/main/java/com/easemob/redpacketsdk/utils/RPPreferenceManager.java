/*
 * Wraps one private SharedPreferences file behind a single shared instance. String reads fall back
 * to an empty string, and every write goes through apply. The JSON lists are stored as raw strings
 * and parsed on each read, so malformed text yields an empty or partial list instead of an
 * exception.
 */
package com.easemob.redpacketsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.jalsalia.app.MyApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

/**
 * What the packet part keeps on the device: the service's token, the settings the service sends, the device id.
 */
public class RPPreferenceManager {

    private static final RPPreferenceManager instance = new RPPreferenceManager();

    public static RPPreferenceManager getInstance() {
        return instance;
    }

    /**
     * Fetched anew on every access rather than cached in a field.
     */
    private SharedPreferences prefs() {
        return MyApp.getInstance().getSharedPreferences("rp_preferences", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    private String get(String key) {
        // Missing keys read as an empty string, so callers test with isEmpty rather than null.
        return prefs().getString(key, "");
    }

    public void setRPToken(String token) {
        put("rp_token", token);
    }

    public String getRPToken() {
        return get("rp_token");
    }

    public void setTokenExpiresTime(long time) {
        prefs().edit().putLong("token_expires", time).apply();
    }

    public void setSettingExpiresTime(long time) {
        prefs().edit().putLong("setting_expires", time).apply();
    }

    public void setGreetings(String json) {
        put("greetings", json);
    }

    /** The greetings to choose from when sending a packet. */
    public ArrayList<String> getGreetings() {
        ArrayList<String> list = new ArrayList<>();
        String json = get("greetings");
        try {
            // An empty stored value is parsed as an empty array. Malformed text lands in the
            // catch, and the list is returned with whatever items were already added.
            JSONArray array = new JSONArray(json.isEmpty() ? "[]" : json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            Logger.log("RPPreferenceManager", e.toString());
        }
        return list;
    }

    public void setRandomGreeting(String json) {
        put("random_greeting", json);
    }

    /** The amounts and greetings of the quick packet ([{Amount, Greeting}] as the settings sent them). */
    public ArrayList<RedPacketInfo> getRandomGreeting() {
        ArrayList<RedPacketInfo> list = new ArrayList<>();
        String json = get("random_greeting");
        try {
            JSONArray array = new JSONArray(json.isEmpty() ? "[]" : json);
            // getJSONObject throws for an item that is not an object, which ends the loop through
            // the catch.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                RedPacketInfo info = new RedPacketInfo();
                // optString gives an empty string for a missing key, so an entry without Amount
                // still becomes an item.
                info.redPacketAmount = item.optString("Amount");
                info.redPacketGreeting = item.optString("Greeting");
                list.add(info);
            }
        } catch (JSONException e) {
            Logger.log("RPPreferenceManager", e.toString());
        }
        return list;
    }

    public void setOpenUrl(String url) {
        put("open_url", url);
    }

    public void setBgUrl(String url) {
        put("bg_url", url);
    }

    public void setLimit(String limit) {
        put("limit", limit);
    }

    /** The most one share of a packet may hold. */
    public String getLimit() {
        return get("limit");
    }

    public void setMinLimit(String limit) {
        put("min_limit", limit);
    }

    /** The least one share of a packet may hold. */
    public String getMinLimit() {
        return get("min_limit");
    }

    public void setOwnerName(String name) {
        put("owner_name", name);
    }

    public String getOwnerName() {
        return get("owner_name");
    }

    public void setSHA256(boolean sha256) {
        prefs().edit().putBoolean("sha256", sha256).apply();
    }

    public boolean getSHA256() {
        // Reads false until a value has been stored.
        return prefs().getBoolean("sha256", false);
    }

    public void setMinWithdrawMoney(String money) {
        put("min_withdraw", money);
    }

    public String getMinWithdrawMoney() {
        return get("min_withdraw");
    }

    public void setMaxWithdrawMoney(String money) {
        put("max_withdraw", money);
    }

    public String getMaxWithdrawMoney() {
        return get("max_withdraw");
    }

    public void setJDMaxChargeMoney(String money) {
        put("jd_max_charge", money);
    }

    public void setMaxPacketCount(int count) {
        prefs().edit().putInt("max_packet_count", count).apply();
    }

    public int getMaxPacketCount() {
        // Reads 0 until the settings have stored a count.
        return prefs().getInt("max_packet_count", 0);
    }

    public void setMinTransferMoney(String money) {
        put("min_transfer", money);
    }

    public String getMinTransferMoney() {
        return get("min_transfer");
    }

    public void setMaxTransferMoney(String money) {
        put("max_transfer", money);
    }

    public String getMaxTransferMoney() {
        return get("max_transfer");
    }

    public void setInsuranceDes(String text) {
        put("insurance_des", text);
    }

    public String getInsuranceDes() {
        return get("insurance_des");
    }

    public void setRecentPayType(int payType) {
        prefs().edit().putInt("recent_pay_type", payType).apply();
    }

    /** How the user paid last (1: by card), or -1. */
    public int getRecentPayType() {
        return prefs().getInt("recent_pay_type", -1);
    }

    /** This device's id, made once. */
    public String getDeviceId() {
        // The first call with no stored id makes a random UUID and stores it. The read below sees
        // it at once, because apply updates the in-memory copy first, and later calls return the
        // same id.
        if (get("device_id").isEmpty()) {
            put("device_id", UUID.randomUUID().toString());
        }
        return get("device_id");
    }

    /**
     * Used by FileUtil.checkUpload to space out uploads; reads 0 until a time is stored.
     */
    long getLastUploadTime() {
        return prefs().getLong("last_upload", 0);
    }

    void setLastUploadTime(long time) {
        prefs().edit().putLong("last_upload", time).apply();
    }
}
