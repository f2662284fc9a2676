/*
 * Runs once the real-name check after login has ended, whatever its outcome, because verifyCode,
 * birthday and isAdult are never read.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.entry.info.Session;

/**
 * 登录成功后的实名检查结束时，开始用户提示、显示悬浮球、开始计算游玩时间并回调游戏登录成功
 */
class LoginConfigListener implements VerifyIdCardListener {
    final LoginResultListener owner;
    final Session session;
    final String msg;
    final int code;

    LoginConfigListener(LoginResultListener owner, Session session, String msg, int code) {
        this.owner = owner;
        this.session = session;
        this.msg = msg;
        this.code = code;
    }

    @Override
    public void callback(int verifyCode, String birthday, boolean isAdult) {
        // The order is fixed: user session start, float window, then the first play-time query.
        // Only after these does the game get its login callback, using the code and msg captured
        // at construction.
        owner.owner.startUserSession(owner.activity, session.userName);
        owner.owner.showFloatWindow(owner.activity, true);
        owner.owner.requestPlayTime();
        owner.callBack.callback(code, session.sessionId, session.timestamp, session.sign, msg);
    }
}
