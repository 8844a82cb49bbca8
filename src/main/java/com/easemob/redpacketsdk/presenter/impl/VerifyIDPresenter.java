package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.contract.VerifyIDContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;
import com.easemob.redpacketsdk.presenter.IdVerifyPresenter;

/**
 * Real-name verification through an owned IdVerifyPresenter: the verified name and ID number, or the upload of
 * the ID card's two photos.
 */
public class VerifyIDPresenter extends BasePresenter<VerifyIDContract.View> implements IdVerifyPresenter.IdVerifyListener,
        VerifyIDContract.Presenter<VerifyIDContract.View> {

    private IdVerifyPresenter mVerifyIDModel;

    public VerifyIDPresenter() {
        mVerifyIDModel = new IdVerifyPresenter();
        mVerifyIDModel.attachView(this);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mVerifyIDModel.detach(retainInstance);
    }

    @Override
    public void getIDCardInfo() {
        mVerifyIDModel.requestIdCardInfo();
    }

    /**
     * The caller passes the paths of the front and the back photo.
     */
    @Override
    public void VerifyID(String frontImagePath, String backImagePath) {
        mVerifyIDModel.verifyIdPhotos(frontImagePath, backImagePath);
    }

    @Override
    public void onVerifyIDSuccess(String response) {
        mView.onVerifyIDSuccess(response);
    }

    @Override
    public void onVerifyIDError(String code, String message) {
        mView.onVerifyIDError(code, message);
    }

    @Override
    public void onIDCardInfoSuccess(BankInfo bankInfo) {
        mView.showIDCardInfo(bankInfo.realName, bankInfo.IDNo);
    }

    @Override
    public void onIDCardInfoError(String code, String message) {
        mView.onIDCardInfoError(code, message);
    }
}
