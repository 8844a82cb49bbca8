/*
 * A single callback with no arguments, onMemberChange, for listeners of a group member change.
 */
package com.jalsalia.interfaces;

public interface OnGroupMemberChang {
	public void onMemberChange();
}
