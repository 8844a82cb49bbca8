package com.easemob.redpacketsdk;

/**
 * Answers RedPacket.initRPToken: first the token, then the settings, or an error of either.
 */
public interface RPTokenCallback {

    void onTokenSuccess();

    void onSettingSuccess();

    void onError(String code, String message);
}
