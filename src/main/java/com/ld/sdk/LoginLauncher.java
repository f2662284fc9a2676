/*
 * Starts account login by handing off to a login activity in another package, then turns the
 * activity result into a login submission or a failure report. startLogin records the activity,
 * login type and click listener in the singleton, and login() and loginWithBindInfo reuse them
 * later. If the first target activity cannot be resolved, launcher info is fetched and
 * LoginPluginInfoListener decides how to continue. The host must route the result for request code
 * 1123 to onLoginResult, which also clears the launching guard set in startLoginActivity.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.dialog.InstallApkDialog;
import com.ld.sdk.account.ui.dialog.UpdateStoreDialog;
import com.ld.sdk.common.util.DesUtil;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.report.StatReporter;

public class LoginLauncher {
    private static LoginLauncher instance = null;

    /**
     * Becomes true only in showLoginDialog for the "auto_login" type; from then on, login() picks
     * the type from the saved user.
     */
    private boolean autoLogin;

    private InstallApkDialog loadingDialog;

    private Activity activity;

    private View.OnClickListener clickListener;

    private String loginType;

    /**
     * Id from StatReporter.beginRequest; it is only refreshed for the "qq" and "wx" types, so
     * other types keep the previous id.
     */
    private int reportId;

    /**
     * True while the pending launch is a bind; onLoginResult ignores results in that case.
     */
    private boolean isBind;

    /**
     * Guards against double launches. It is set in startLoginActivity and cleared by onLoginResult
     * for non-bind results; LaunchResetRunnable is scheduled 2000 ms after it is set.
     */
    boolean launching;

    public static synchronized LoginLauncher getInstance() {
        if (instance == null) {
            instance = new LoginLauncher();
        }
        return instance;
    }

    public void login() {
        if (!this.autoLogin) {
            loginByType(this.activity, this.loginType, this.clickListener);
            return;
        }
        // The saved user's autoLogin flag is set to 0 and written back, so it is consumed once.
        // loginWay 3 selects "qq"; any other way, or no saved user, falls back to "wx".
        Session autoLoadUser = AccountFileSystem.getInstance().autoLoadUser(this.activity);
        if (autoLoadUser != null) {
            autoLoadUser.autoLogin = 0;
            AccountFileSystem.getInstance().syncSaveUserData(this.activity, autoLoadUser);
            if (autoLoadUser.loginWay == 3) {
                loginByType(this.activity, "qq", this.clickListener);
                return;
            }
        }
        loginByType(this.activity, "wx", this.clickListener);
    }

    public void loginWithBindInfo(Activity activity, String loginType, String uid, String token) {
        // Reuses the click listener from the previous startLogin call.
        startLogin(activity, loginType, uid, token, this.clickListener);
    }

    public void loginByType(Activity activity, String loginType, View.OnClickListener onClickListener) {
        // An empty uid and token mean a plain login rather than a bind.
        startLogin(activity, loginType, "", "", onClickListener);
    }

    public void startLogin(Activity activity, String loginType, String uid, String token, View.OnClickListener onClickListener) {
        try {
            // Saved first, so later callbacks and login() see this call's values even if launching
            // fails.
            this.activity = activity;
            this.loginType = loginType;
            this.clickListener = onClickListener;
            if (loginType.equals("qq") || loginType.equals("wx")) {
                this.reportId = StatReporter.getInstance().beginRequest(loginType.equals("qq") ? "qq_login" : "wechat_login", loginType.equals("qq") ? "QQ登录" : "微信登录");
            }
            Intent intent = new Intent();
            intent.setClassName("com.android.flysilkworm", "com.android.accountmanager.LoginActivity");
            // Launches directly when the first external activity is installed; otherwise the
            // decision waits for launcher info.
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                startLoginActivity(intent, uid, token);
            } else {
                AccountManager.getInstance().requestLdqInfo(new LoginPluginInfoListener(this, intent, activity, uid, token));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showLoginDialog(String downloadUrl, boolean isUpdate) {
        // For auto-login, a synthetic view tagged 104 is clicked so the caller's listener can
        // react before the dialog shows.
        if (this.loginType.equals("auto_login") && this.clickListener != null) {
            this.autoLogin = true;
            View view = new View(this.activity);
            view.setTag(Integer.valueOf(104));
            view.setOnClickListener(this.clickListener);
            view.performClick();
        }
        // A dialog already on screen is kept rather than stacking a second one.
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            this.loadingDialog = new InstallApkDialog(this.activity);
            this.loadingDialog.show(this.activity, this.loginType, downloadUrl, isUpdate);
        }
    }

    void startLoginActivity(Intent intent, String uid, String token) {
        // A second launch while the guard is set is dropped, with only a toast if the activity can
        // still show one.
        if (this.launching) {
            if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
                LdToastUitl.ToastMessage(this.activity, "正在启动，请勿重复点击");
            }
            return;
        }
        this.launching = true;
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread
        // such as the main thread.
        new Handler().postDelayed(new LaunchResetRunnable(this), 2000);
        this.isBind = false;
        // A non-empty uid marks a bind: the credentials go into extras, and isBind makes
        // onLoginResult skip the result.
        if (!(uid == null || uid.equals(""))) {
            intent.putExtra("isBind", true);
            intent.putExtra("uid", uid);
            intent.putExtra("token", token);
            this.isBind = true;
        }
        intent.putExtra("login_type", this.loginType);
        intent.putExtra("game_id", AccountApiImpl.getInstance().getGameId());
        intent.putExtra("channel_id", AccountApiImpl.getInstance().getChannelId());
        intent.putExtra("sun_channel_id", AccountApiImpl.getInstance().getSunChannelId());
        intent.putExtra("appSecret", LdSdkManger.getInstance().getAppSecret());
        intent.putExtra("packageName", this.activity.getPackageName());
        intent.putExtra("isNew", true);
        intent.setPackage(this.activity.getPackageName());
        // The caller's onActivityResult must forward request code 1123 to onLoginResult.
        this.activity.startActivityForResult(intent, 1123);
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    public void onLoginResult(Intent intent) {
        try {
            // Bind results are not processed here, and launching is left untouched.
            if (!this.isBind) {
                this.launching = false;
                // -2 is the default when no code extra is present; such a result passes through
                // both branches below and does nothing.
                int code = intent.getIntExtra("code", -2);
                String desc = intent.getStringExtra("desc");
                String secretKey = intent.getStringExtra("secretKey");
                String result = intent.getStringExtra("result");
                boolean isNewVersion = intent.getBooleanExtra("isNewVersion", false);
                // Codes 0 and 1 are submitted only when isNewVersion is true. For example, code 1
                // without it skips to the update dialog, code -1 reports desc as a failure, and
                // other codes do nothing.
                if ((code != 1 && code != 0) || isNewVersion) {
                    if (code == 1 || code == 0) {
                        // Without a secretKey the result is used raw. With one, it is decrypted
                        // twice: first with DesUtil.defaultKey, then with secretKey.
                        String loginResult = (secretKey == null || secretKey.equals("")) ? result : DesUtil.decrypt(DesUtil.decrypt(result, DesUtil.defaultKey), secretKey);
                        AccountManager.getInstance().submitLoginResult(loginResult, this.loginType, this.reportId);
                    } else if (code == -1) {
                        onLoginFailed(desc);
                    }
                    return;
                }
                // Reached only for code 0 or 1 without isNewVersion.
                new UpdateStoreDialog(this.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a decryption failure, is reported as a login failure.
            onLoginFailed("登录失败");
        }
    }

    private void onLoginFailed(String message) {
        // Closes the stat request with the failure message, using the report id held at the time.
        StatReporter.getInstance().endRequest(this.activity, this.reportId, message);
        if (this.clickListener != null) {
            View view = new View(this.activity);
            // Tag 11 signals the failure to the caller's listener; the toast is shown only when
            // such a listener exists.
            view.setTag(Integer.valueOf(11));
            view.setOnClickListener(this.clickListener);
            view.performClick();
            LdToastUitl.ToastMessage(this.activity, message);
        }
    }
}
