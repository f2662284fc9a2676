/*
 * Closes the stat record for a third-party login request and routes the result to exactly one
 * receiver.
 */
package com.ld.sdk;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.report.StatReporter;

/**
 * 第三方登录结果：结束统计，交给登录页（若有）或登录监听
 */
class LoginResultSubmitListener implements LoginListener {
    final AccountManager owner;
    final String loginType;
    final int id;

    LoginResultSubmitListener(AccountManager owner, String loginType, int id) {
        this.owner = owner;
        this.loginType = loginType;
        this.id = id;
    }

    @Override
    public void callback(int code, String message, Session session) {
        // Success passes null to endRequest; a failure passes the server message.
        StatReporter.getInstance().endRequest(owner.currentActivity, id, code == 1000 ? null : message);
        // A set oneShotLoginListener takes priority; notifyLoginResult is used only when none is
        // set.
        if (owner.oneShotLoginListener != null) {
            owner.oneShotLoginListener.callback(code, message, session);
        } else {
            owner.notifyLoginResult(code, message, session);
        }
    }
}
