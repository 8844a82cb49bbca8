package com.easemob.redpacketsdk.presenter;

/**
 * Keeps the attached view; answers that arrive after detach are dropped by the subclasses.
 */
public class BasePresenter<V> implements IBasePresenter<V> {

    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detach(boolean retainInstance) {
        mView = null;
    }

    public boolean isDetached() {
        return mView == null;
    }
}
