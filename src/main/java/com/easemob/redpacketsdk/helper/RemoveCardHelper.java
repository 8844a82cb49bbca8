/*
 * Reports a successful card-removal response by delivering the fixed string "OK". The response
 * body is only logged.
 */
package com.easemob.redpacketsdk.helper;

import com.easemob.redpacketsdk.helper.base.ResponseCallback;
import com.easemob.redpacketsdk.utils.Logger;

import org.json.JSONObject;

public class RemoveCardHelper extends ResponseCallback<String> {

    @Override
    protected void parseResponse(JSONObject json) {
        Logger.log("removeCardHelper", json.toString());
        notifySuccess("OK");
    }
}
