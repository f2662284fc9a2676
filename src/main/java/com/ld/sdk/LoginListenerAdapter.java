/*
 * Bridges the account layer's LoginListener to the game's LoginCallBack for silent login, starting
 * the user session and floating window when a session arrives and normalising its result code.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

class LoginListenerAdapter implements LoginListener {
    final SdkApiImpl sdkApi;
    final LoginCallBack loginCallback;
    final Activity activity;

    LoginListenerAdapter(SdkApiImpl api, LoginCallBack loginCallBack, Activity activity) {
        this.sdkApi = api;
        this.loginCallback = loginCallBack;
        this.activity = activity;
    }

    @Override
    public void callback(int i, String errorStr, Session session) {
        // With no callback the result is ignored entirely, including any session, so no user
        // session is started.
        if (loginCallback == null) {
            return;
        }
        // These codes are passed through with empty session fields even when a session is present.
        if (i == 1001 || i == 1002 || i == 1003 || i == 1004 || i == 3 || i == 2) {
            loginCallback.callback(i, "", "", "", errorStr);
        } else if (session != null) {
            sdkApi.startUserSession(activity, session.userName);
            sdkApi.showFloatWindow(activity, true);
            // 1000 and 3002 count as success, other codes above 1000 as failure
            int code = (i == 1000 || i == 3002) ? 0 : (i > 1000 ? 1 : i);
            // Example: 1000 becomes 0, 1005 becomes 1, and 500 stays 500.
            loginCallback.callback(code, session.sessionId, session.timestamp, session.sign, errorStr);
        } else {
            loginCallback.callback(i, "", "", "", errorStr);
        }
    }
}
