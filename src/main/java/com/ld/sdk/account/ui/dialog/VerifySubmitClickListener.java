/*
 * Submit handler of the ID verification dialog. A progress dialog covers the request, and
 * afterwards the current session, not the response code, decides whether the check passed.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.ui.stackview.weight.MyEditText;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * Sends the name and ID number; the account core stores them on the session when the server
 * accepts them, and only then is the listener told code 1 and the dialog closed.
 */
class VerifySubmitClickListener implements View.OnClickListener {

    final VerifyIdCardDialog dialog;

    final MyEditText nameEdittext;

    final MyEditText idEdittext;

    final Button submitBtn;

    final VerifyIdCardListener listener;

    final Activity activity;

    VerifySubmitClickListener(VerifyIdCardDialog dialog, MyEditText nameEdittext, MyEditText idEdittext, Button submitBtn,
                              VerifyIdCardListener listener, Activity activity) {
        this.dialog = dialog;
        this.nameEdittext = nameEdittext;
        this.idEdittext = idEdittext;
        this.submitBtn = submitBtn;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final AccountInfo accountInfo = new AccountInfo();
        // Both values are trimmed, the same way the input watcher trimmed them when it enabled the
        // button.
        accountInfo.realName = nameEdittext.getText().toString().trim();
        accountInfo.card = idEdittext.getText().toString().trim();
        final Dialog progress = LdDialogHelper.showProgress(activity, "正在认证中...", false);
        AccountMgr.getInstance().verifyIdCard(accountInfo, new RequestListener() {
            @Override
            public void callback(int code, String message) {
                // Dismissed first on every outcome; the null and isShowing checks cover a progress
                // dialog that was not created or is already gone.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                Session session = AccountMgr.getInstance().getCurSession();
                // Success means the session's realName now equals the submitted name. A null
                // session or a different name shows the server message and leaves the dialog open
                // for another try.
                if (session != null && accountInfo.realName.equals(session.realName)) {
                    // Set before dismissDialog, so the dismiss listener sees it and skips its
                    // not-checked report.
                    dialog.checked = true;
                    if (listener != null) {
                        // The birthday comes from the submitted ID number, and the adult flag
                        // comes from the session.
                        listener.callback(1, CommonUtil.getBirthdayFromIdCard(accountInfo.card), session.isAdult);
                    }
                    dialog.dismissDialog();
                } else {
                    LdToastUitl.ToastMessage(activity, message);
                }
            }
        });
    }
}
