package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.contract.DeviceVerifyContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

/**
 * Verifies the device by SMS code: one call asks for the code, and a second checks it together
 * with the bill reference of that SMS.
 */
public class DeviceVerifyPresenter extends BasePresenter<DeviceVerifyContract.View> implements com.easemob.redpacketsdk.presenter.DeviceVerifyPresenter.DeviceVerifyView,
        DeviceVerifyContract.Presenter<DeviceVerifyContract.View> {

    private com.easemob.redpacketsdk.presenter.DeviceVerifyPresenter mDeviceVerifyModel;

    public DeviceVerifyPresenter() {
        mDeviceVerifyModel = new com.easemob.redpacketsdk.presenter.DeviceVerifyPresenter();
        mDeviceVerifyModel.attachView(this);
    }

    /**
     * Starts the flow by requesting a device change. On success the returned data goes to the
     * view.
     */
    @Override
    public void applySmsCode() {
        mDeviceVerifyModel.requestDeviceChange();
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mDeviceVerifyModel.release();
    }

    @Override
    public void onApplySmsCodeError(String code, String msg) {
        mView.onApplySmsError(code, msg);
    }

    @Override
    public void onApplySmsCodeSuccess(String billRef) {
        mView.onApplySmsSuccess(billRef);
    }

    @Override
    public void onVerifySmsCodeError(String code, String msg) {
        mView.onVerifySmsError(code, msg);
    }

    @Override
    public void onVerifySmsCodeSuccess() {
        mView.onVerifySmsSuccess();
    }

    /**
     * The entered code and the bill reference are sent together.
     */
    @Override
    public void verifySmsCode(String smsCode, String billRef) {
        mDeviceVerifyModel.verifyDevice(smsCode, billRef);
    }

}
