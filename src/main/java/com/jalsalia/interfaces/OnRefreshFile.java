/*
 * A callback asking a listener to refresh files, passing an int state whose values callers define.
 */
package com.jalsalia.interfaces;

public interface OnRefreshFile {
	public void refreshFile(int state);
}
