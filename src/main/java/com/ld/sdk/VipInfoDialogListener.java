/*
 * Receives VIP info after a successful payment and shows a VIP upgrade notice on a usable
 * activity, falling back to AccountManager's activity when the stored one is gone. The bind-phone
 * prompt is deferred: isShowPhone 1 stores a flag under the prefix, and a later callback with no
 * notice to show clears the flag and runs the monthly bind check.
 */
package com.ld.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.listener.VipInfoListener;
import com.ld.sdk.account.ui.dialog.VipNoticeDialog;
import com.ld.sdk.common.util.PreferenceUtil;

class VipInfoDialogListener implements VipInfoListener {
    /**
     * Activity.isDestroyed, used below, needs API 17.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void callback(VipInfo vipInfo) {
        Activity currentActivity = activity;
        if (currentActivity == null || currentActivity.isFinishing() ||
                currentActivity.isDestroyed()) {
            currentActivity = AccountManager.getInstance().getActivity();
        }
        if (vipInfo != null && vipInfo.vipup != null && vipInfo.vipup.size() > 0 &&
                currentActivity != null && !currentActivity.isFinishing() &&
                !currentActivity.isDestroyed()) {
            new VipNoticeDialog(currentActivity, vipInfo, null);
        } else if (PreferenceUtil.getBoolean(activity, prefix + "_showBindPhone")) {
            PreferenceUtil.putBoolean(activity, prefix + "_showBindPhone", false);
            SdkApiImpl.checkMonthlyBindPrompt(activity, prefix);
        }
        if (vipInfo != null && vipInfo.isShowPhone == 1) {
            // Set after the check above, so the bind prompt can only come on a later callback.
            PreferenceUtil.putBoolean(activity, prefix + "_showBindPhone", true);
        }
    }

    final Activity activity;
    final String prefix;

    VipInfoDialogListener(Activity activity, String prefix) {
        this.activity = activity;
        this.prefix = prefix;
    }
}
