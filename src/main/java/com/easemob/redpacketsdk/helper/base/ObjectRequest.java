/*
 * A Volley request that parses the response body as a JSON object and hands it to the listener;
 * ResponseCallback uses it for its GET and form POST requests. The retry policy is either the
 * caller's or a 30-second, no-retry default, and headers come from RequestUtil. An error that
 * carries a response body is turned into a plain VolleyError whose message is that body, for
 * VolleyErrorConverter to parse.
 */
package com.easemob.redpacketsdk.helper.base;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.easemob.redpacketsdk.utils.FileUtil;
import com.easemob.redpacketsdk.utils.RequestUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Volley:JsonObjectRequest
 */
public class ObjectRequest extends Request {

    private Response.Listener<JSONObject> listener;
    private Response.ErrorListener errorListener;
    private Map<String, String> params;
    private String url;

    public ObjectRequest(int method, String url, RetryPolicy customRetryPolicy,
                         Map<String, String> params, Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // A null policy selects the default of a 30 s timeout, 0 retries and backoff 1.0.
        // ResponseCallback always passes null, so its requests use this default.
        if (customRetryPolicy != null)
            setRetryPolicy(customRetryPolicy);
        else
            setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        this.params = params;
        this.listener = listener;
        this.errorListener = errorListener;
        this.url = url;
        FileUtil.getInstance().checkUpload(System.currentTimeMillis());
    }

    protected void deliverJsonObject(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    protected void deliverResponse(Object o) {
        // The cast holds because parseNetworkResponse returns success only with a JSONObject.
        deliverJsonObject((JSONObject) o);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return RequestUtil.getInstance().getRequestHeader();
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Null for the GET requests built by ResponseCallback. For POST, this map is the form
        // body. A value left null (a field the caller doesn't have) goes empty: Volley can't encode null.
        if (this.params != null) {
            // Nulls are replaced inside the caller's own map, so after sending, a map holding
            // {"a": null} reads {"a": ""} for anyone who still holds it.
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                if (entry.getValue() == null) {
                    entry.setValue("");
                }
            }
        }
        return this.params;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // For example, an error response whose body is {"code":"1001","message":"x"} becomes a
        // VolleyError with that text as its message, and VolleyErrorConverter then parses it into
        // code "1001". Errors without a body pass through with their type intact.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null)
            volleyError = new VolleyError(new String(volleyError.networkResponse.data));
        return volleyError;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // UTF-8 is used whatever the Content-Type says. Invalid JSON or an array body yields a
            // ParseError, which the converter maps to code -103 because its message is not a JSON
            // object.
            String jsonString = new String(response.data, "UTF-8");
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
