/*
 * Base for the helpers that expect a JSON object. It builds the Volley request (GET, form POST or
 * JSON-body POST), queues it through RedPacket, and, as both listener and error listener, routes
 * the reply. A body whose code is "0000" goes to the subclass's parseResponse, which calls
 * notifySuccess. Any other code, a null body or a transport error ends in notifyError on the
 * single RPValueCallback. The last built URL is kept for the error log, so when one instance sends
 * several requests, the log names the most recently built URL.
 */
package com.easemob.redpacketsdk.helper.base;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.ErrorLogBean;
import com.easemob.redpacketsdk.utils.FileUtil;
import com.easemob.redpacketsdk.utils.Logger;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.RequestParams;
import com.easemob.redpacketsdk.utils.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * api response helper.
 *
 * @param <T> data type in response body.
 */
public abstract class ResponseCallback<T> implements Response.ErrorListener, Response.Listener {

    private RPValueCallback<T> callback;
    /**
     * Set by every build method and read only when a transport error is logged.
     */
    private String requestUrl;

    protected abstract void parseResponse(JSONObject response);

    protected ObjectRequest buildRequest(String url) {
        requestUrl = url;
        return new ObjectRequest(Request.Method.GET, url, null, null, this, this);
    }

    protected ObjectRequest buildRequest(String url, Map<String, String> params) {
        requestUrl = url;
        return new ObjectRequest(Request.Method.POST, url, null, params, this, this);
    }

    protected JsonObjectRequest buildJsonRequest(String url, String contentString) {
        requestUrl = url;
        // These JSON-body requests use Volley's own JsonObjectRequest, so they get Volley's
        // default retry policy and no body-to-message rewrite of errors. A server error then
        // reaches the converter by type and yields its HTTP status as the code.
        return new JsonObjectRequest(Request.Method.POST, url, contentString, this, this) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return RequestUtil.getInstance().getRequestHeader();
            }
        };
    }

    protected JsonObjectRequest buildJsonRequest(String url, JSONObject contentJsonObject) {
        requestUrl = url;
        return new JsonObjectRequest(Request.Method.POST, url, contentJsonObject, this, this) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return RequestUtil.getInstance().getRequestHeader();
            }
        };
    }

    public void setCallback(RPValueCallback<T> callback) {
        this.callback = callback;
    }

    protected void notifySuccess(T t) {
        if (this.callback != null) {
            callback.onSuccess(t);
        }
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

    /**
     * For a form POST, params become the body, with null values blanked by ObjectRequest.
     */
    public void sendPost(String url, Map<String, String> params) {
        RedPacket.getInstance().addToRequestQueue(buildRequest(url, params), "");
    }

    public void sendJsonPost(String url, String contentString) {
        RedPacket.getInstance().addToRequestQueue(buildJsonRequest(url, contentString), "");
    }

    public void sendJsonPost(String url, JSONObject contentJsonObject) {
        RedPacket.getInstance().addToRequestQueue(buildJsonRequest(url, contentJsonObject), "");
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            String code = response.optString("code");
            // When the code is not "0000" and the message key is missing, the literal "fallback
            // message" is reported.
            String message = response.optString("message", "fallback message");
            // Only the exact string "0000" counts as success. A missing code reads as "" and goes
            // to notifyError with that empty code.
            if (code.equals("0000")) {
                parseResponse(response);
            } else {
                Logger.log("RequestHelper", response.toString());
                notifyError(code, message);
            }
        } else {
            notifyError("Error", "好像哪里出了点问题，请稍后再试!");
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        JSONObject error = VolleyErrorConverter.toErrorJson(volleyError);
        if (error != null) {
            Logger.log("RPRequestHelper", "onErrorResponse :" + error.toString());
            // These fallbacks cover a converter result that lacks the keys, such as a parsed body
            // without a code.
            String code = error.optString("code", "-103");
            String message = error.optString("message", "好像哪里出了点问题，请稍后再试。");

            // Codes -1 and -2 clear the stored token and the error message.
            if (code.equals("-1") || code.equals("-2")) {
                RPPreferenceManager.getInstance().setRPToken("");
                message = "";
            }
            // The callback is notified before the log entry is written, and the logged message is
            // the one after blanking for -1 and -2.
            notifyError(code, message);
            ErrorLogBean errorLogBean = FileUtil.getInstance().createObject("rp.error.be",
                    requestUrl, String.valueOf(System.currentTimeMillis()),
                    message, RequestUtil.getInstance().getRequestId());
            FileUtil.getInstance().writeObjectToFile(errorLogBean);
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }
}
