/*
 * A single callback with no arguments, onDelete, that tells a listener about a group deletion.
 */
package com.jalsalia.interfaces;

public interface OnGroupDelete {
	public void onDelete();
}
