package com.easemob.redpacketsdk.mvp;

/**
 * Base of the presenters that serve as models: the owner attaches its view and releases it.
 */
public class BasePresenter2<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void release() {
        view = null;
    }

    public boolean isDetached() {
        return view == null;
    }
}
