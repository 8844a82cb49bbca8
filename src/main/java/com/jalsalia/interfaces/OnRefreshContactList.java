/*
 * A single callback with no arguments, onRefresh, that asks a listener to reload the contact list.
 */
package com.jalsalia.interfaces;

public interface OnRefreshContactList {
    void onRefresh();
}
