package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.model.impl.LogModel;
import com.easemob.redpacketsdk.contract.LogContract;
import com.easemob.redpacketsdk.utils.FileUtil;

/**
 * Uploads log text. It has no view and no detach, so its model is never released here.
 */
public class LogPresenter implements LogModel.LogView,
        LogContract.Presenter {

    private LogModel mLogModel;

    public LogPresenter() {
        mLogModel = new LogModel();
        mLogModel.attachView(this);
    }

    /**
     * Errors are ignored, so the file is deleted only after a successful upload.
     */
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
