/*
 * Reads the wallet balance with one GET and passes the PayInfo result to WalletListener.
 * WalletCallback drops the result when isDetached() is true.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.helper.PayInfoHelper;

public class WalletPresenter extends BasePresenter<WalletPresenter.WalletListener> {

    /**
     * Same endpoint as PacketPresenter.requestPayInfo, but this result goes to onRechargeSuccess
     * and onRechargeError.
     */
    public void requestWallet() {
        PayInfoHelper helper = new PayInfoHelper();
        helper.setCallback(new WalletCallback());
        helper.sendGet("https://rpv2.redpacket.example/api/hongbao/wallet");
    }

    public class WalletCallback implements
            RPValueCallback<PayInfo> {
        @Override
        public void onSuccess(PayInfo response) {
            if (isDetached())
                return;
            mView.onRechargeSuccess
                    (response);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached())
                return;
            mView.onRechargeError(code, message);
        }
    }

    public interface WalletListener {
        void onRechargeSuccess(PayInfo response);

        void onRechargeError(String code, String message);
    }
}
