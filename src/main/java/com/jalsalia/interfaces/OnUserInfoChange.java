/*
 * A single callback with no arguments, change, for listeners of a user info change.
 */
package com.jalsalia.interfaces;

public interface OnUserInfoChange {
	public void change();
}
