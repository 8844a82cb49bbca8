/*
 * Handles a successful verification response by delivering an empty string to the callback. The
 * body is only logged, not parsed.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

/**
 * Verification return.
 *
 */
public class ReviewHelper extends ResponseCallback<String> {

    @Override
    protected void parseResponse(JSONObject json) {
        Logger.log("ReviewHelper", json.toString());
        notifySuccess("");
    }
}
