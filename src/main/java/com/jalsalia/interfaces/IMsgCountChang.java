/*
 * A single callback with no arguments, onMSgCountChange, for listeners of a message count change.
 */
package com.jalsalia.interfaces;

public interface IMsgCountChang {
	void onMSgCountChange();
}
