/*
 * Turns AccountApiImpl login results into calls on the game's LoginCallBack. Codes 1001–1004, 2
 * and 3 cancel SdkApiImpl's pending task and pass through with empty session fields. With a
 * session, the code is normalized: success continues through real-name verification, while other
 * outcomes start the user session and report at once. Keep-alive is started whenever a session is
 * present, whatever the outcome.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

class LoginResultListener implements LoginListener {
    final SdkApiImpl owner;
    final LoginCallBack callBack;
    final Activity activity;

    LoginResultListener(SdkApiImpl owner, LoginCallBack callBack, Activity activity) {
        this.owner = owner;
        this.callBack = callBack;
        this.activity = activity;
    }

    @Override
    public void callback(int i, String str, Session session) {
        if (i == 1001 || i == 1002 || i == 1003 || i == 1004 || i == 3 || i == 2) {
            owner.cancelPendingTask();
            this.callBack.callback(i, "", "", "", str);
        } else if (session != null) {
            // 1000 and 3002 count as success, other codes above 1000 as failure
            int i2;
            if (i == 1000 || i == 3002) {
                i2 = 0;
            } else if (i > 1000) {
                i2 = 1;
            } else {
                i2 = i;
            }
            // Only 1000, not 3002, records the service agreement.
            if (i == 1000) {
                AccountManager.getInstance().saveServiceAgreement(this.activity, true);
            }
            if (i2 == 0) {
                LdReportDataMgr.getInstance().onLogin();
                // Success is not reported here; LoginConfigListener gets the session, message and
                // mapped code to finish after verification.
                owner.showRealNameVerify(this.activity, new LoginConfigListener(this, session, str, i2));
            } else {
                owner.startUserSession(this.activity, session.userName);
                this.callBack.callback(i2, session.sessionId, session.timestamp, session.sign, str);
            }
            AccountApiImpl.getInstance().startKeepAlive(owner.pushMsgListener, owner.onlineEventListener);
        } else {
            // Without a session, the raw code goes through unmapped.
            this.callBack.callback(i, "", "", "", str);
        }
    }
}
