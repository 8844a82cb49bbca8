/*
 * A single callback with no arguments, onNewpublish, that tells a listener about a news publish.
 */
package com.jalsalia.interfaces;

public interface OnNewsPublish {
	public void onNewpublish();
}
