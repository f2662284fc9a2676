/*
 * Shows the auto-login wait screen: an animated loading image, the account name, and a "change
 * account" control that sends tag 1 to the shared listener. showAccountAndCountdown takes the name
 * either from a pending AccountInfo or from the current or auto-loaded session. It then posts a
 * CountdownTask on contentView after 2000 ms. login builds a LoginInfo, opens a stat request and
 * calls login2 with an AutoLoginResultListener that holds this view. The cancelled flag is shared
 * state: backToLogin and stopCountdown set it, and login returns early when it is set.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.common.util.EventReporter;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.report.StatReporter;

public class LoginCompleteView extends BaseView {

    private TextView usernameView;
    private boolean cancelled;
    private Session session;
    /**
     * Set by login each time it starts a request, and read back by the result listener.
     */
    int loginReportId;
    private LoginListener loginListener = new AutoLoginResultListener(this);
    Activity activity;
    View.OnClickListener listener;
    /**
     * Holds only the most recently posted task; stopCountdown removes that one.
     */
    private Runnable countdownTask;

    public LoginCompleteView(Activity activity, boolean isFromBaseLoginActivity, View.OnClickListener listener) {
        super(activity, "ld_login_complete");
        this.listener = listener;
        this.activity = activity;
        initViews(activity, listener);
        // The cancelled field is still false at this point, so the first call always arms the
        // login.
        showAccountAndCountdown(cancelled, isFromBaseLoginActivity);
    }

    public void showAccountAndCountdown(boolean cancelled, boolean isFromBaseLoginActivity) {
        // A later call with false re-arms login after stopCountdown or backToLogin set the flag.
        this.cancelled = cancelled;
        EventReporter.report(80011, "display");
        if (isFromBaseLoginActivity
                && AccountManager.getInstance().getAccountInfo() != null) {
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            usernameView.setText(accountInfo.userName);
        } else {
            // Falls back from the in-memory session to the one auto-loaded from storage. If
            // neither has a user name, no countdown is posted.
            session = AccountManager.getInstance().getCurSession2();
            if (session == null) {
                session = AccountFileSystem.getInstance().autoLoadUser(activity);
            }
            if (session == null || session.userName == null) {
                LdToastUitl.ToastMessage(activity, "自动登录出现错误，请手动登录");
                backToLogin();
                return;
            }
            usernameView.setText(session.userName);
        }
        countdownTask = new CountdownTask(this, isFromBaseLoginActivity);

        // The 2000 ms delay runs on contentView's handler, which is why stopCountdown removes the
        // task from the same view.
        contentView.postDelayed(countdownTask, 2000);
    }

    private void initViews(Activity activity, View.OnClickListener listener) {
        usernameView = (TextView) contentView.findViewById(
                ResourceUtil.getResourceId(activity, "id", "login_account_username"));
        ImageView imageView = (ImageView) contentView.findViewById(
                ResourceUtil.getResourceId(activity, "id", "loading_img"));
        ((AnimationDrawable) imageView.getDrawable()).start();
        TextView textView = (TextView) contentView.findViewById(
                ResourceUtil.getResourceId(activity, "id", "login_change_account"));
        textView.setTag(1);
        textView.setOnClickListener(listener);
    }

    public void login(boolean isFromBaseLoginActivity) {
        if (cancelled) {
            return;
        }
        LoginInfo loginInfo = new LoginInfo();
        // A pending AccountInfo means a username login; it is cleared here so it is used only
        // once. Otherwise an auto login is built from the session stored by
        // showAccountAndCountdown.
        if (isFromBaseLoginActivity
                && AccountManager.getInstance().getAccountInfo() != null) {
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            usernameView.setText(accountInfo.userName);
            loginInfo.loginmode = "username";
            loginInfo.username = accountInfo.userName;
            loginInfo.password = accountInfo.password;
            AccountManager.getInstance().setAccountInfo(null);
        } else {
            loginInfo.loginmode = "auto";
            loginInfo.uid = session.sessionId;
            loginInfo.auth = session.loginInfo;
        }
        // The report id returned here is closed by AutoLoginResultListener when the login finishes.
        loginReportId = StatReporter.getInstance().beginRequest("account_login", "账号登录");
        AccountManager.getInstance().login2(activity, loginInfo, loginListener);
    }

    public void backToLogin() {
        // Set first, so a countdown that fires later sees it and skips login.
        cancelled = true;
        if (AccountFileSystem.getInstance().autoLoadUser(activity) != null) {
            AccountFileSystem.getInstance().autoLoadUser(activity).isLogin = false;
        }
        // Returns to the login screen through the shared listener with tag 11.
        View view = new View(activity);
        view.setTag(11);
        view.setOnClickListener(listener);
        view.performClick();
    }

    public void stopCountdown() {
        cancelled = true;
        // Setting cancelled also covers a task that has already been taken off the queue before
        // login runs.
        contentView.removeCallbacks(countdownTask);
    }
}
