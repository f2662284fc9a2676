/*
 * Sends funnel events through AccountManager.reportFunnel; report and reportEvent are plain
 * aliases of onEvent and add nothing.
 */
package com.ld.sdk.common.util;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.listener.RequestListener;

/**
 * Funnel events of the login and update pages: an event id and an action ("display", "click").
 * Dropped before the SDK is initialised, as the request client keeps the first context it gets.
 */
public class EventReporter {

    public static void onEvent(int id, String action) {
        if (AccountMgr.getInstance().getContext() == null) {
            return;
        }
        try {
            // The server's reply is ignored, and any exception thrown while sending is only
            // printed, so a failed report never reaches the caller.
            AccountManager.getInstance().reportFunnel(id, action, new RequestListener() {
                @Override
                public void callback(int code, String message) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void report(int id, String action) {
        onEvent(id, action);
    }

    public static void reportEvent(int id, String action) {
        onEvent(id, action);
    }
}
