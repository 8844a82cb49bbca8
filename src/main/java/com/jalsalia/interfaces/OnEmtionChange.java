/*
 * A single callback with no arguments, emotionChange, for listeners of an emotion change.
 */
package com.jalsalia.interfaces;

public interface OnEmtionChange {
	void emotionChange();
}
