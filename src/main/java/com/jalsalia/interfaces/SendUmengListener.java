/*
 * Reports whether a send ended in success or error; neither callback carries any details.
 */
package com.jalsalia.interfaces;

public interface SendUmengListener {
	void onSuccess();

	void onError();
}
