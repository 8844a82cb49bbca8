/*
 * A Volley request whose successful body is parsed as a JSON array and delivered to the listener,
 * with the HTTP method chosen by the caller. Headers come from RequestUtil and form parameters
 * from the map given at construction. Network errors are rewritten so that the server's error body
 * becomes the message, and they are written to the error log file before Volley delivers them.
 */
package com.easemob.redpacketsdk.helper.base;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.easemob.redpacketsdk.bean.ErrorLogBean;
import com.easemob.redpacketsdk.utils.FileUtil;
import com.easemob.redpacketsdk.utils.RequestUtil;

import java.util.Map;

import org.json.JSONArray;

/**
 * Volley:JsonArrayRequest
 */
public class ArrayRequest extends Request {

    private Response.Listener<JSONArray> listener;
    private Response.ErrorListener errorListener;
    private Map<String, String> params;
    private String url;

    public ArrayRequest(int method, String url, Map<String, String> params,
                        Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // This sets a 30-second timeout, zero retries and backoff 1.0, so a slow request fails
        // once after 30 s instead of being repeated.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        this.params = params;
        this.listener = listener;
        this.errorListener = errorListener;
        this.url = url;
        FileUtil.getInstance().checkUpload(System.currentTimeMillis());
    }

    protected void deliverArray(JSONArray response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    protected void deliverResponse(Object o) {
        // The value comes from parseNetworkResponse, which returns success only with a JSONArray,
        // so the cast holds.
        deliverArray((JSONArray) o);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return RequestUtil.getInstance().getRequestHeader();
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // A response body replaces the error with a plain VolleyError that carries that body as
        // its message. This drops the original subclass, so VolleyErrorConverter later handles it
        // by message, not by type.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null)
            volleyError = new VolleyError(new String(volleyError.networkResponse.data));
        ErrorLogBean errorLogBean = FileUtil.getInstance().createObject("rp.error.be",
                url, String.valueOf(System.currentTimeMillis()),
                volleyError.getMessage(), RequestUtil.getInstance().getRequestId());
        FileUtil.getInstance().writeObjectToFile(errorLogBean);
        return volleyError;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 regardless of the charset header. Malformed JSON or a
            // non-array body becomes a ParseError.
            String jsonString = new String(response.data, "UTF-8");
            return Response.success(new JSONArray(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
