/*
 * A callback that receives a group's old name and then its new name when the group is renamed.
 */
package com.jalsalia.interfaces;

public interface OnGroupNameChange {
	public void onNameChange(String oldName, String newName);
}
