/*
 * Base for helpers that expect a JSON array. It acts as both listener and error listener of the
 * GET ArrayRequest it builds, passes the array straight to the subclass's parseResponse, and
 * reports results to one RPValueCallback. Unlike ResponseCallback, it checks no success code, so
 * the subclass sees every parsed array.
 */
package com.easemob.redpacketsdk.helper.base;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.utils.Logger;
import com.easemob.redpacketsdk.utils.RequestParams;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Volley Callback helper.
 *
 * @param <T> return data type.
 */
public abstract class ArrayResponseCallback<T> implements Response.ErrorListener, Response.Listener {

    private RPValueCallback<T> callback;

    protected abstract void parseResponse(JSONArray response);

    protected ArrayRequest buildRequest(String url) {
        // This is always a GET with no form parameters, and the same instance receives both
        // success and error.
        return new ArrayRequest(Request.Method.GET, url, null, this, this);
    }

    public void setCallback(RPValueCallback<T> callback) {
        this.callback = callback;
    }

    protected void notifySuccess(T t) {
        // With no callback set, results are dropped silently, so setCallback must be called before
        // sending.
        if (this.callback != null)
            callback.onSuccess(t);
    }

    protected void notifyError(String errorCode, String errorMessage) {
        if (this.callback != null)
            callback.onError(errorCode, errorMessage);
    }

    public void sendGet(String url) {
        RedPacket.getInstance().addToRequestQueue(buildRequest(url), "");
    }

    /** A GET whose URL and query are given by a RequestParams map. */
    public void sendGet(HashMap<String, String> params) {
        sendGet(RequestParams.getInstance().getUrl(params));
    }

    public void handleResponse(JSONArray response) {
        parseResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Errors are converted to a code and message. Unlike ResponseCallback, this path neither
        // clears the token nor writes the error log, because ArrayRequest already logged the
        // error.
        JSONObject error = VolleyErrorConverter.toErrorJson(volleyError);
        if (error != null) {
            Logger.log("RPRequestHelper", error.toString());
            // As in ResponseCallback, these defaults apply when the converter returned an empty object.
            notifyError(error.optString("code", "-103"), error.optString("message", "好像哪里出了点问题，请稍后再试。"));
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONArray) response);
    }
}
