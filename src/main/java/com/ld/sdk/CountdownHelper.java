/*
 * Holds process-wide state for the verification-code countdown and decides the step after a login
 * or registration. Only one timer exists at a time: starting a new countdown cancels the old one,
 * and cancelling resets the seconds to 60. After login, the next step is either opening another
 * page, through a synthetic click that carries the page id in the view tag, or reporting success
 * so the game starts.
 */
package com.ld.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.stackview.BaseView;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * 验证码倒计时及登录后续处理
 */
public class CountdownHelper {

    /**
     * 验证码倒计时剩余秒数：60 为空闲或刚开始，0 为已结束
     */
    public static int COMMON_COUNT = 60;

    /**
     * The single running countdown, shared by every view that starts one. It is null when idle.
     */
    private static CodeCountdownTimer timer;

    public static void startCountdown(TextView view) {
        // Cancelling first stops any earlier timer from still writing COMMON_COUNT or another
        // view's text.
        cancel();
        timer = new CodeCountdownTimer(view);
        timer.start();
    }

    public static void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        COMMON_COUNT = 60;
    }

    public static void showLoginError(Activity activity, String msg) {
        // The toast needs a live activity and a non-empty message.
        if (activity != null && !activity.isFinishing() && msg != null && !msg.equals("")) {
            LdToastUitl.ToastMessage(activity, msg);
        }
    }

    /**
     * 登录或注册成功后的下一步：刚注册的账号先登录，新账号未绑定手机时提示绑定，否则进入游戏
     */
    public static void handleLoginNext(int operateType, Activity activity, String msg, View.OnClickListener listener) {
        Session session = AccountManager.getInstance().getCurSession2();
        // A normal registration that left account info goes to page 80 before the bind check is
        // reached. Fast registration never takes this branch.
        if (operateType == BaseView.OPERATE_USER_REGISTER && AccountManager.getInstance().getAccountInfo() != null) {
            // 80 用新账号自动登录
            sendPage(activity, 80, listener);
        } else if ((operateType == BaseView.OPERATE_USER_REGISTER || operateType == BaseView.OPERATE_USER_FAST_REGISTER)
                && session != null && session.hideBindPhone == 0 && !AccountApiImpl.getInstance().isBindPhone()) {
            // 26 绑定手机
            sendPage(activity, 26, listener);
        } else {
            startGame(activity, msg);
        }
    }

    public static void startGame(Activity activity, String msg) {
        BaseView.notifyLoginSuccess(activity, msg);
    }

    private static void sendPage(Activity activity, int pageId, View.OnClickListener listener) {
        // The page id travels in the view tag, so the listener reads it through getTag. With a
        // null listener the click does nothing.
        View view = new View(activity);
        view.setTag(pageId);
        view.setOnClickListener(listener);
        view.performClick();
    }
}
