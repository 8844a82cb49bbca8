/*
 * A single callback with no arguments, onGet, that tells a listener new emotion data was obtained.
 */
package com.jalsalia.presenters;

public interface OnGetNewEmotion {
	void onGet();
}
