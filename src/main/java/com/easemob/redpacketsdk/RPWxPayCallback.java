/*
 * Callback told whether a Wx pay top-up succeeded, with an error code if not.
 */
package com.easemob.redpacketsdk;

public interface RPWxPayCallback {

    /**
     * 微信充值成功
     */
    void WxPaySuccess();

    /**
     * 微信充值失败
     */
    void WxPayError(int errorcode);

}
