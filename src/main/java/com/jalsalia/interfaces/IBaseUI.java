/*
 * Callbacks a screen implements so a presenter can report that a request started, succeeded or
 * failed.
 */
package com.jalsalia.interfaces;

public interface IBaseUI {

	// 请求开始前调用
	void beforeRequest();

	void onSuccess();

	void onFailed();
}
