/*
 * Groups the file screen's view and presenter contracts; deleteFile takes the list position that
 * onDeleteSuccess later receives.
 */
package com.jalsalia.presenters;

public class FileEdit {
	public interface IFileView{
		void showLoading(String msg);
		void loadingFinish();
		void showToast(String msg);
		void onDeleteSuccess(int position);//文档删除成功

	}
	public interface IFilePresenter{
		void requestFileDetail(String fileId);//请求文档信息
		void deleteFile(int position,String fileId);//执行删除
	}
}
