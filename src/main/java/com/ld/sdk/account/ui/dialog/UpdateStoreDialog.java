/*
 * Shows, as soon as it is constructed, a prompt to update a companion app and log in again. The
 * message and needsStoreUpdate depend on whether a content provider answers a query, and the
 * update button's listener receives this dialog and the context.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

public class UpdateStoreDialog extends Dialog {

    /**
     * Set true only when the provider answered; package-visible so collaborators holding this
     * dialog can read it.
     */
    boolean needsStoreUpdate = false;

    public UpdateStoreDialog(@NonNull Context context) {
        super(context, ResourceUtil.getResourceId(context, "style", "package_code_dialog_shadow"));
        showUpdateDialog(context);
    }

    private void showUpdateDialog(Context context) {
        View convertView = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_update_store_dialog_layout"), null);
        TextView descTV = (TextView) ResourceUtil.findView(context, "desc_tv", convertView);

        if (isStoreInstalled(context)) {
            descTV.setText("请更新雷电游戏中心后重新登录");
            needsStoreUpdate = true;
        } else {
            descTV.setText("请更新雷电助手后重新登录");
        }
        View updateBtn = ResourceUtil.findView(context, "update_btn", convertView);
        updateBtn.setOnClickListener(new UpdateStoreClickListener(this, context));
        setContentView(convertView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        show();
    }


    /**
     * Calls the provider's "eindex" method with this app's package name; a non-null Bundle counts
     * as installed, while a null result or any exception, such as one for a missing provider,
     * yields false.
     */
    private boolean isStoreInstalled(Context context) {
        try {
            Uri uri = Uri.parse("content://com.android.flysilkworm.app.shared");
            Bundle data = context.getContentResolver().call(uri, "eindex", context.getPackageName(), null);
            return data != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
