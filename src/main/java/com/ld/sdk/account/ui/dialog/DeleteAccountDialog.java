/*
 * Shows a confirmation for removing an account's saved login record: showDeleteConfirm inflates
 * the layout, hands the same callback and this dialog to both the cancel and delete listeners,
 * writes the prompt with the account name highlighted, and shows it.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.OkDownloadInitializer;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

public class DeleteAccountDialog extends Dialog {

    private Context context;

    public DeleteAccountDialog(@NonNull Context context) {
        super(context, ResourceUtil.getResourceId(context, "style", "kkk_gift_dialog"));
        this.context = context;

    }

    /**
     * Each call inflates a fresh view and replaces the content; only outside touches are disabled,
     * so the back key can still cancel the dialog without either click listener running.
     */
    public void showDeleteConfirm(String account , DeleteCallback callback) {
        OkDownloadInitializer.init(context);
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context,"layout","ld_tips_confirm_dialog_layout"), null);
        TextView tipsDescTv = (TextView) ResourceUtil.findView(context, "tips_desc",view);
        TextView cancelBtn = (TextView) ResourceUtil.findView(context, "clear_btn",view);
        cancelBtn.setOnClickListener(new DeleteCancelClickListener(this,callback));
        TextView confirmBtn = (TextView) ResourceUtil.findView(context, "delete_btn",view);
        confirmBtn.setOnClickListener(new DeleteConfirmClickListener(this,callback));
        // The account is embedded in the full sentence so setHighlightText can mark that part
        // within it.
        String text = "确定删除帐号 " + account + " 的登录记录？";
        CommonUtil.setHighlightText(tipsDescTv,account,text);
        setCanceledOnTouchOutside(false);
        setContentView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        show();
    }

}
