/*
 * Dialog shown when the user must stop: either a play-time limit notice or a forced-offline notice
 * after a password change. It is shown as soon as it is constructed. In the offline case, the
 * customer-service phrase in the message becomes a link handled by FeedbackSpan.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;

import static com.ld.sdk.common.util.ResourceUtil.findView;
import static com.ld.sdk.common.util.ResourceUtil.getResId;

public class TimeOutDialog extends Dialog {

    public TimeOutDialog(@NonNull Context context, boolean downlineNotice) {
        super(context, getResId(context, "style", "package_code_dialog_shadow"));
        buildView(context, downlineNotice);
    }

    private void buildView(Context context, boolean downlineNotice) {
        View view = LayoutInflater.from(context).inflate(getResId(context, "layout", "ld_time_out_dialog_layout"), null);
        TextView title_tv = (TextView) findView(context, "title_tv", view);
        TextView desc_tv = (TextView) findView(context, "desc_tv", view);
        // This default text survives only for the offline notice; the time-limit branch replaces
        // it.
        String editPwdTxt = "您的账号密码已修改，请重新登录。如非本人操作，请联系客服冻结账号并修改密码";
        desc_tv.setText(editPwdTxt);

        if (!downlineNotice) {
            Session currentSession = AccountApiImpl.getInstance().getCurSession();
            String realNameTxt = "今日已超过游玩时间";
            // The real-name prompt is appended only when a session exists and has no real name.
            // With no session, the plain time-limit text is shown.
            if (currentSession != null && currentSession.realName == null) {
                realNameTxt += "，请重新登录完成实名认证";
            }
            desc_tv.setText(realNameTxt);
        } else {
            title_tv.setText("下线通知");
            highlightServiceLink(context, desc_tv);
        }

        findView(context, "dialog_close", view).setOnClickListener(new TimeOutCloseListener(this));
        // Outside touches do not close it; the close button goes through TimeOutCloseListener.
        setCanceledOnTouchOutside(false);
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        show();
    }

    private void highlightServiceLink(Context context, TextView desc_tv) {
        // LinkMovementMethod routes taps to ClickableSpans, and the transparent highlight color
        // hides the press highlight on the link.
        desc_tv.setMovementMethod(LinkMovementMethod.getInstance());
        desc_tv.setHighlightColor(Color.TRANSPARENT);
        String serviceKey = "联系客服";
        String txt = desc_tv.getText().toString();
        // In the password-change text the phrase starts at index 24, so both spans cover 24 to 28.
        // If the phrase is absent, the text is left plain.
        int index = txt.indexOf(serviceKey);
        if (index < 0) {
            return;
        }
        SpannableString spannableString = new SpannableString(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
        int end = index + serviceKey.length();
        // Exclusive-exclusive flags keep the spans from growing when text is inserted at either
        // edge.
        spannableString.setSpan(span, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan des = new FeedbackSpan(this, context);
        spannableString.setSpan(des, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        desc_tv.setText(spannableString);
    }
}
