/*
 * Copies the current session's user name when tapped, and does nothing if there is no session or
 * no name.
 */
package com.ld.sdk;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.charge.util.ScreenFitUtils;

/**
 * 复制用户名
 */
class CopyClickListener implements View.OnClickListener {
    final UserCenterPopupWindow popupWindow;
    final Activity activity;

    CopyClickListener(UserCenterPopupWindow popupWindow, Activity activity) {
        this.popupWindow = popupWindow;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Session session = AccountManager.getInstance().getCurSession2();
        if (session != null && session.userName != null) {
            // The copy goes through ScreenFitUtils with the activity this listener was built with.
            ScreenFitUtils.copyUserName(activity, session.userName);
        }
    }
}
