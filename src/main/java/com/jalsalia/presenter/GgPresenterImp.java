package com.jalsalia.presenter;

import com.jalsalia.bean.GgMessageBean;
import com.jalsalia.contract.GgContract;
import com.jalsalia.model.GgModelImp;
import com.jalsalia.util.MyCallBack;

public class GgPresenterImp implements GgContract.Presenter {

    private GgContract.Model gGmodel;
    private GgContract.View gGview;

    public GgPresenterImp(GgContract.View view1) {
        this.gGview = view1;
        this.gGmodel = new GgModelImp();
    }

    @Override
    public void loadGgData() {
        gGmodel.onLoadGgContactComplete(gGview.getUid(), new MyCallBack<GgMessageBean>() {
            @Override
            public void onMySuccess(GgMessageBean bean) {
                gGview.updateGg(bean);
            }

            @Override
            public void onMyFail() {
                gGview.updateGgFail("连接超时");
            }
        });
    }

}
