/*
 * Connects a Gg view to a new GgModelImp: loadGgData reads the uid from the view, starts the
 * fetch, and passes back either the bean or a fixed error text.
 */
package com.jalsalia.presenter;

import com.jalsalia.bean.GgMessageBean;
import com.jalsalia.contract.GgContract;
import com.jalsalia.model.GgModelImp;
import com.jalsalia.util.MyCallBack;

public class GgPresenterImp implements GgContract.Presenter {

    private GgContract.Model ggModel;
    private GgContract.View ggView;

    public GgPresenterImp(GgContract.View view) {
        this.ggView = view;
        this.ggModel = new GgModelImp();
    }

    @Override
    public void loadGgData() {
        // The uid is read at call time, so the view must already have it when loading starts.
        ggModel.onLoadGgContactComplete(ggView.getUid(), new MyCallBack<GgMessageBean>() {
            @Override
            public void onMySuccess(GgMessageBean bean) {
                ggView.updateGg(bean);
            }

            @Override
            public void onMyFail() {
                // Every failure, whether a network error or an empty body, shows this same timeout
                // text.
                ggView.updateGgFail("连接超时");
            }
        });
    }

}
