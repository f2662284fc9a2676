/*
 * On click, finds the app that owns the first cloud-phone provider authority, falling back to the
 * second, and starts its launch activity in a new task; with neither installed a toast asks for
 * the install.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.view.View;

import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.utils.ProviderUtils;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * Opens the installed cloud-phone app, found through the provider it shares with games.
 */
class YunPhoneClickListener implements View.OnClickListener {

    final YunPhoneView view;

    final Context context;

    final InitResult initResult;

    YunPhoneClickListener(YunPhoneView view, Context context, InitResult initResult) {
        this.view = view;
        this.context = context;
        this.initResult = initResult;
    }

    @Override
    public void onClick(View v) {
        // The first authority is tried first, so when both apps are installed the second is never
        // opened.
        Intent intent = launchIntent(ProviderUtils.getLdYunPhoneAuthority());
        if (intent == null) {
            intent = launchIntent(ProviderUtils.getXdYunPhoneAuthority());
        }
        if (intent == null) {
            LdToastUitl.ToastMessage(context, "请先安装云手机");
            return;
        }
        // NEW_TASK is needed because context may not be an Activity, and starting from a
        // non-Activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns null when no app owns the authority or the owning package has no launch activity, so
     * both cases fall through to the next candidate.
     */
    private Intent launchIntent(Uri authority) {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority.getAuthority(), 0);
        return info == null ? null : context.getPackageManager().getLaunchIntentForPackage(info.packageName);
    }
}
