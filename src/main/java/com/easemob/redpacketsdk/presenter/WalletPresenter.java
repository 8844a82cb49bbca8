package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.helper.WalletHelper;
import com.easemob.redpacketsdk.presenter.BasePresenter;

public class WalletPresenter extends BasePresenter<WalletPresenter.WalletListener> {

    public void requestWallet() {
        WalletHelper helper = new WalletHelper();
        helper.setCallback(new WalletCallback());
        helper.get("https://rpv2.redpacket.example/api/hongbao/wallet");
    }

    public class WalletCallback implements
            RPValueCallback<PayInfo> {
        @Override
        public void onSuccess(PayInfo response) {
            if (isDetached())
                return;
            mListener.onRechargeSuccess
                    (response);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached())
                return;
            mListener.onRechargeError(code, message);
        }
    }

    public interface WalletListener {
        void onRechargeSuccess(PayInfo response);

        void onRechargeError(String code, String message);
    }
}
