/*
 * Links a presenter that loads ID card info and verifies ID by front and back image paths with a
 * view. The view receives a hint name and ID number, or a verified name, and each request has its
 * own error callback.
 */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.presenter.IBasePresenter;

public interface VerifyIDContract {
    interface Presenter<V> extends IBasePresenter<V> {
        void getIDCardInfo();

        void VerifyID(String frontImagePath, String backImagePath);
    }

    interface View {

        void showIDCardInfo(String hintName, String hintIDCardNo);

        void onIDCardInfoError(String event, String errMsg);

        void onVerifyIDSuccess(String name);

        void onVerifyIDError(String event, String errMsg);
    }
}
