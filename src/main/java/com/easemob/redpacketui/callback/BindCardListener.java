package com.easemob.redpacketui.callback;

/**
 * The wallet screen, told to load the balance again.
 */
public interface BindCardListener {

    void refreshBalance();
}
