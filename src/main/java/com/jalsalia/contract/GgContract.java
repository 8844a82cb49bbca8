/*
 * Defines the Gg view, presenter and model roles: the view supplies a uid and shows a result or
 * error, and the model reports a fetched GgMessageBean through MyCallBack.
 */
package com.jalsalia.contract;

import com.jalsalia.bean.GgMessageBean;
import com.jalsalia.util.MyCallBack;

public interface GgContract {

    public abstract interface Model {
        // 处理请求操作
        void onLoadGgContactComplete(String uid, MyCallBack<GgMessageBean> callBack);
    }

    public abstract interface View {
        String getUid();

        // 加载完毕更新使用
        void updateGg(GgMessageBean bean);

        // 错误的时候
        void updateGgFail(String errorMessage);
    }

    public abstract interface Presenter {
        // 加载公告数据
        void loadGgData();
    }
}
