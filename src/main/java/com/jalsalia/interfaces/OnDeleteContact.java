/*
 * A single callback with no arguments, delete, that tells a listener about a contact deletion.
 */
package com.jalsalia.interfaces;

public interface OnDeleteContact {
	public void delete();
}
