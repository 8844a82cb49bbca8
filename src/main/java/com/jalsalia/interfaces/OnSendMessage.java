/*
 * A callback that passes the message text to the listener as a string.
 */
package com.jalsalia.interfaces;

public interface OnSendMessage {
	public void onMessage(String str);
}
