package com.easemob.redpacketsdk.presenter;

/**
 * A presenter that a screen attaches itself to as its view, and detaches from when it goes.
 */
public interface IBasePresenter<V> {

    void attachView(V view);

    void detach(boolean retainInstance);
}
