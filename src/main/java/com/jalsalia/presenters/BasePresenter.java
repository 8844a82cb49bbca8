/*
 * Base for presenters that keep the IBaseUI to notify, plus a context taken from it.
 */
package com.jalsalia.presenters;

import android.app.Activity;
import android.content.Context;

import com.jalsalia.interfaces.IBaseUI;
import com.jalsalia.interfaces.IPresenter;

public abstract class BasePresenter implements IPresenter {

	protected IBaseUI mBaseUI;
	protected Context mContext;

	public BasePresenter(IBaseUI ui) {
		super();
		mBaseUI = ui;
		if(ui instanceof Activity){//如果是activity
			// A UI that is not an Activity leaves mContext null, so subclasses must check it.
			mContext = (Context) ui;
		}
	}
}
