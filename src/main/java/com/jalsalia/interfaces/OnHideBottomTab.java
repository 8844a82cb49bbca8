/*
 * A callback whose isHide flag tells the listener whether to hide the bottom tab.
 */
package com.jalsalia.interfaces;

public interface OnHideBottomTab {
	public void isHide(boolean isHide);
}
