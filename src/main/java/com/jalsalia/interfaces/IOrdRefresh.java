/*
 * Groups three separate no-argument refresh callbacks, so plane, train and other listeners can be
 * implemented apart.
 */
package com.jalsalia.interfaces;

public class IOrdRefresh {

	public interface IRefreshPlane {
		void onRefresh();
	}

	public interface IRefreshTrain {
		void onRefresh();
	}

	public interface IRefreshOther {
		void onRefresh();
	}
}
