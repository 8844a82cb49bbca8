/*
 * Maps a Volley error to a JSON object with a code and message for the callbacks. The checks run
 * in order and the first match wins. A timeout gives -100, a server or auth failure gives the HTTP
 * status or -102, and a network failure gives -101. Anything else is either parsed from a message
 * that looks like a JSON object or becomes -103.
 */
package com.easemob.redpacketsdk.helper.base;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley Error convert.
 *
 */

public class VolleyErrorConverter {

    public static JSONObject toErrorJson(VolleyError volleyError) {
        JSONObject errorJson = new JSONObject();
        try {
            if (volleyError instanceof TimeoutError) {
                errorJson.put("code", "-100");
                errorJson.put("message", "服务器太忙或请求超时");
            } else if (isServerOrAuthError(volleyError)) {
                errorJson = buildServerErrorJson(volleyError);
            } else if (isNetworkError(volleyError)) {
                errorJson.put("code", "-101");
                errorJson.put("message", "未连接到网络，请稍后重试");
            } else {
                Logger.log("RPErrorHelper", volleyError.getMessage());
                // Only a message that starts with { and ends with } is parsed. If parsing fails,
                // the JSONException is caught and the still-empty object is returned, so callers
                // fall back to their own defaults.
                if (volleyError.getMessage() != null && volleyError.getMessage().startsWith("{") && volleyError.getMessage().endsWith("}")) {
                    errorJson = new JSONObject(volleyError.getMessage());
                } else {
                    errorJson.put("code", "-103");
                    errorJson.put("message", "好像哪里出了点问题，请稍后再试。");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorJson;
    }

    private static boolean isNetworkError(VolleyError error) {
        return error instanceof NetworkError;
    }

    private static boolean isServerOrAuthError(VolleyError error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static JSONObject buildServerErrorJson(VolleyError error) {
        JSONObject jsonObject = new JSONObject();
        try {
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                // The status is stored as a number, and optString later reads it as text, so a 401
                // arrives as code "401".
                jsonObject.put("code", response.statusCode);
                jsonObject.put("message", error.getMessage());
            } else {
                jsonObject.put("code", "-102");
                jsonObject.put("message", "连接服务器失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
