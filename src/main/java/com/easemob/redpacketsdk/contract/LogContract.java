/*
 * Declares the single call through which collected log text is uploaded.
 */
package com.easemob.redpacketsdk.contract;

public interface LogContract {

    interface Presenter {
        void uploadLog(String log);
    }
}
