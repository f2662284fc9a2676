/*
 * Decides how to continue a login when the first external login activity is missing, using the
 * fetched LDQInfoResult. The intent is retargeted to a LoginActivity in a second package. With
 * code 1, a missing package leads to an install dialog, an outdated one to an update dialog, and a
 * current one to startLoginActivity. With any other code, login launches only if the package is
 * already installed; otherwise a toast is shown.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.common.util.LdToastUitl;

class LoginPluginInfoListener implements LDQInfoListener {
    final LoginLauncher owner;
    final Intent intent;
    final Activity activity;
    final String uid;
    final String token;

    LoginPluginInfoListener(LoginLauncher owner, Intent intent, Activity activity, String uid, String token) {
        this.owner = owner;
        this.intent = intent;
        this.activity = activity;
        this.uid = uid;
        this.token = token;
    }

    @Override
    public void callback(LDQInfoResult lDQInfoResult) {
        if (lDQInfoResult.code == 1) {
            intent.setClassName("com.ld.phonestore", "com.android.accountmanager.LoginActivity");
            if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                owner.showLoginDialog(lDQInfoResult.download_url, false);
            } else if (lDQInfoResult.isUpdate == 1) {
                // The installed version is found by scanning all installed packages. For example,
                // versionCode 5 against version_code 7 shows the update dialog, while 7 or higher
                // launches. If the package is absent from the list, nothing happens.
                for (PackageInfo packageInfo : activity.getPackageManager().getInstalledPackages(0)) {
                    if (packageInfo.packageName.equals("com.ld.phonestore")) {
                        if (packageInfo.versionCode < lDQInfoResult.version_code) {
                            owner.showLoginDialog(lDQInfoResult.download_url, true);
                            return;
                        }
                        owner.startLoginActivity(intent, uid, token);
                        return;
                    }
                }
            } else {
                owner.startLoginActivity(intent, uid, token);
            }
        } else {
            // A failed info result still allows login when the package is already installed.
            intent.setClassName("com.ld.phonestore", "com.android.accountmanager.LoginActivity");
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                owner.startLoginActivity(intent, uid, token);
            } else {
                LdToastUitl.ToastMessage(activity, "获取登录插件信息失败！");
            }
        }
    }
}
