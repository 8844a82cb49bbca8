package com.easemob.redpacketsdk.utils;

import com.easemob.redpacketsdk.RPBuild;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The headers of every request to the packet service: the service's token, the request's own id, the device
 * and the version.
 */
public class RequestUtil {

    private static final RequestUtil instance = new RequestUtil();

    private String requestId = "";

    public static RequestUtil getInstance() {
        return instance;
    }

    public synchronized Map<String, String> getRequestHeader() {
        requestId = UUID.randomUUID().toString();
        Map<String, String> headers = new HashMap<>();
        headers.put("x-auth-token", RPPreferenceManager.getInstance().getRPToken());
        headers.put("request-id", requestId);
        headers.put("device-id", RPPreferenceManager.getInstance().getDeviceId());
        headers.put("version", String.valueOf(RPBuild.VERSION.SDK_INT));
        return headers;
    }

    /** The id of the last request made. */
    public synchronized String getRequestId() {
        return requestId;
    }
}
