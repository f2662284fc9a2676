/*
 * Wraps a plain Dialog that collects a name and an ID number for identity verification. The
 * constructor does all setup and shows it: one input watcher serves both fields together with the
 * submit button, the submit listener gets the fields, button, listener and activity, and a dismiss
 * listener forwards to the same listener. When forced, the close icon is hidden and, since back
 * presses and outside taps are also disabled, the user has none of those three ways to close it.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.ui.stackview.weight.MyEditText;
import com.ld.sdk.common.util.ResourceUtil;

public class VerifyIdCardDialog {
    private boolean forced;
    boolean checked;
    private Dialog dialog;


    public VerifyIdCardDialog(Activity activity, VerifyIdCardListener listener , boolean forced) {

        // A null or finishing activity leaves dialog null, so dismissDialog does nothing and
        // isDialogShowing returns false.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.forced = forced;
        LdSdkManger.getInstance().closeDialog();

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        int layoutId = ResourceUtil.getResourceId(activity,"layout","ld_login_verify_id_card");
        View convertView = layoutInflater.inflate(layoutId, null);
        MyEditText nameEdittext = (MyEditText) ResourceUtil.findView(activity, "ld_login_account_verify_name",convertView);
        MyEditText idEdittext = (MyEditText) ResourceUtil.findView(activity, "ld_login_account_verify_id_card",convertView);
        Button submitBtn = (Button) ResourceUtil.findView(activity, "ld_login_account_verify_submit",convertView);
        // One watcher is shared by both fields and holds the button, so an edit in either field
        // reaches the same object.
        VerifyInputWatcher verifyInputWatcher = new VerifyInputWatcher(this,submitBtn, nameEdittext, idEdittext);
        nameEdittext.setTextWatcherListener(verifyInputWatcher);
        idEdittext.setTextWatcherListener(verifyInputWatcher);

        submitBtn.setOnClickListener(new VerifySubmitClickListener(this,nameEdittext, idEdittext,submitBtn,listener,activity));
        int styleId = ResourceUtil.getResourceId(activity,"style","package_code_dialog_shadow");
        dialog = new Dialog(activity, styleId);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(convertView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView closeImage = (ImageView) ResourceUtil.findView(activity, "close_dialog_img",convertView);
        if (forced) {
            closeImage.setVisibility(View.GONE);
        } else {
            closeImage.setVisibility(View.VISIBLE);
        }
        closeImage.setOnClickListener(new VerifyCloseClickListener(this,listener));
        // The dismiss listener runs on any dismissal, whether it comes through the close icon, the
        // submit listener or dismissDialog.
        dialog.setOnDismissListener(new VerifyDismissListener(this,listener));
        dialog.show();
    }


    public boolean isForced() {
        return forced;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}
