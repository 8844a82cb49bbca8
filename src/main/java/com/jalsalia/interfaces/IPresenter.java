/*
 * Presenter contract: getResult receives the IBaseUI that is told how the request ends.
 */
package com.jalsalia.interfaces;

public interface IPresenter {
	void getResult(IBaseUI iBaseUI);// 获取请求结果
}
