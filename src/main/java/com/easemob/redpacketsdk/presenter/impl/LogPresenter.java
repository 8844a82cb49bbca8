/*
 * Uploads a log string through an owned LogPresenter model and, once the upload succeeds, deletes
 * the file held by FileUtil; an error leaves the file in place. The class does not extend
 * BasePresenter, so it has no view and no detach step.
 */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.contract.LogContract;
import com.easemob.redpacketsdk.utils.FileUtil;

public class LogPresenter implements com.easemob.redpacketsdk.presenter.LogPresenter.LogView,
        LogContract.Presenter {

    private com.easemob.redpacketsdk.presenter.LogPresenter mLogModel;

    public LogPresenter() {
        mLogModel = new com.easemob.redpacketsdk.presenter.LogPresenter();
        mLogModel.attachView(this);
    }

    @Override
    public void onLogError(String code, String msg) {

    }

    @Override
    public void onLogSuccess(String data) {
        FileUtil.getInstance().deleteFile();
    }

    @Override
    public void uploadLog(String log) {
        mLogModel.uploadLog(log);
    }

}
