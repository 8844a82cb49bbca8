/*
 * A single callback with no arguments, onbankChange, for listeners of a default bank change.
 */
package com.jalsalia.interfaces;

public interface OndefaultbankChange {
	public void onbankChange();
}
