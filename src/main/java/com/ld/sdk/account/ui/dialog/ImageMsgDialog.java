/*
 * Shows an account message as a single image loaded with Picasso, plus a close view. Tapping the
 * image goes through ImageMsgClickListener to handleLink. handleLink reports the click, opens the
 * link and, for two link types, closes the dialog. On dismissal, ImageMsgDismissListener passes
 * dismissResult to the StatusCallback given to show.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.EventReporter;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.report.StatReporter;
import com.squareup.picasso.Picasso;

public class ImageMsgDialog extends Dialog {

    /**
     * Read by the dismiss listener when the dialog closes. It starts true and is package-visible,
     * so other classes in this package can change it before dismissal.
     */
    boolean dismissResult = true;

    private Context context;

    public ImageMsgDialog(@NonNull Context context2) {
        super(context2, ResourceUtil.getResId(context2, "style", "package_code_dialog_shadow"));
        this.context = context2;
    }

    public void show(AccountMsgInfo accountMsgInfo, StatusCallback statusCallback) {
        View inflate = LayoutInflater.from(this.context).inflate(ResourceUtil.getResId(this.context, "layout", "ld_dialog_img_msg_layout"), null);
        FrameLayout frameLayout = (FrameLayout)  ResourceUtil.findView(this.context, "layout_view", inflate);
        ImageView imageView = (ImageView)  ResourceUtil.findView(this.context, "img_view", inflate);
        ImageView imageView2 = (ImageView)  ResourceUtil.findView(this.context, "close_view", inflate);
        // Picasso loads the image asynchronously, so the dialog can appear before the image does.
        Picasso.with(this.context).load(accountMsgInfo.msgImgUrl).into(imageView);
        imageView.setOnClickListener(new ImageMsgClickListener(this, accountMsgInfo));
        imageView2.setOnClickListener(new ImageMsgCloseListener(this));
        // Wrap-content parameters size the window to the image instead of stretching it.
        setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Setting a new dismiss listener replaces the old one, so only the callback from the
        // latest show is notified.
        setOnDismissListener(new ImageMsgDismissListener(this, statusCallback));
        show();
    }

    /**
     * Reports the event and the stat before opening the link. The numeric link type is converted
     * to a string because CommonUtil's close types are compared as strings.
     */
    void handleLink(int i, String str) {
        EventReporter.reportEvent(80024, "click");
        StatReporter.getInstance().reportMsgClick(this.context, AccountApiImpl.getInstance().getGameId());
        String valueOf = String.valueOf(i);
        CommonUtil.openLink(this.context, valueOf, str);
        // Some link types close the dialog after opening
        if (valueOf.equals(CommonUtil.CLOSE_TYPE_1) || valueOf.equals(CommonUtil.CLOSE_TYPE_2)) {
            dismiss();
        }
    }
}
