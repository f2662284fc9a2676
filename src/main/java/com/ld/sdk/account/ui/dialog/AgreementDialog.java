/*
 * Builds and immediately shows a non-cancelable agreement dialog: the constructor inflates the
 * layout, turns the bracketed agreement titles in the content text into coloured link spans, wires
 * the cancel and confirm buttons to listeners that receive this dialog and several of its views,
 * and calls show(). The optional url decides whether the third-party list title stays in the text
 * at all. Width is fitted in portrait inside initContent, while height is fitted in landscape
 * later in onCreate, which runs during that first show().
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgreementDialog extends Dialog {

    /**
     * Styled copy of agreementText; spans are placed at indices found in agreementText, so it must
     * be rebuilt whenever that text changes.
     */
    SpannableString spannableText;
    String agreementText;

    boolean agreed = false;

    Context context;
    UserEmpowerCallback callback;
    /**
     * Constructing the dialog is enough to display it, because initContent ends with show().
     */
    public AgreementDialog(@NonNull Context context , String url , UserEmpowerCallback callback) {
        super(context, ResourceUtil.getResourceId(context, "style", "package_code_dialog_shadow"));
        this.context = context;
        this.callback = callback;
        initContent(url);
    }

    public void initContent(String url) {
        View convertView = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_agreement_empower_layout"), null);
        TextView titleView = (TextView) ResourceUtil.findView(context, "title_view", convertView);
        TextView contentView = (TextView) ResourceUtil.findView(context, "content_view", convertView);
        View empowerDesc = ResourceUtil.findView(context, "empower_desc_layout", convertView);
        // A transparent highlight keeps a tapped link from drawing a coloured background behind
        // the text.
        contentView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        View rootView = ResourceUtil.findView(context, "root_layout", convertView);
        View layoutPermission = ResourceUtil.findView(context, "permissions_layout", convertView);
        // In portrait the root is set to 78% of the screen width, e.g. 1080 px gives (int) 842.4 =
        // 842 px; the root's layout params must be FrameLayout params or the cast fails.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            DisplayMetrics metrics =  getContext().getResources().getDisplayMetrics();
            params.width = (int) (metrics.widthPixels *0.78);
            rootView.setLayoutParams(params);
        }

        agreementText = contentView.getText().toString();
        // With no url the third-party list title is cut from the text before any span is built, so
        // the later contains check skips it and it gets no link.
        if (url == null || url.equals("")) {
            agreementText = agreementText.replace("【第三方信息共享清单】", "");
        }
        spannableText = new SpannableString(agreementText);
        highlightLink("【用户协议】", 5, url);
        highlightLink("【隐私协议】", 5, url);
        if (agreementText.contains("【第三方信息共享清单】")) {
            highlightLink("【第三方信息共享清单】", 10, url);
        }
        contentView.setText(spannableText);
        // Without this movement method, spans in the text would not receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        Button cancelBtn = (Button) ResourceUtil.findView(context, "cancel_btn", convertView);
        Button confirmBtn = (Button) ResourceUtil.findView(context, "confirm_btn", convertView);
        cancelBtn.setOnClickListener(new AgreementCancelClickListener(this, titleView, contentView, empowerDesc, url));
        confirmBtn.setOnClickListener(new AgreementConfirmClickListener(this, convertView, layoutPermission, rootView));

        setContentView(convertView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Back presses and outside touches cannot close it, so closing is left to the button
        // listeners.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        show();
    }


    /**
     * Colours the first occurrence of target black over its first length characters, e.g. a match
     * at index 12 with length 5 covers 12 to 16, then attaches a link span and a plain span over
     * every full occurrence. The fullwidth brackets are not regex metacharacters, so compiling
     * target as a pattern matches it literally. A target absent from the text adds nothing.
     */
    final void highlightLink(String target, int length, String url) {

        int index = agreementText.indexOf(target);

        if (index < 0) {
            return;
        }
        spannableText.setSpan(new ForegroundColorSpan(Color.BLACK), index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Pattern pattern = Pattern.compile(target);
        Matcher matcher = pattern.matcher(agreementText);
        while (matcher.find()) {
            AgreementLinkSpan span = new AgreementLinkSpan(this, target, url);
            spannableText.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AgreementPlainSpan plainSpan = new AgreementPlainSpan();
            spannableText.setSpan(plainSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs during the first show(); in landscape the window height becomes 85% of the screen
        // height, e.g. 720 px gives 612 px.
        Resources res = getContext().getResources();
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getWindow() != null) {
            int screenHeight = res.getDisplayMetrics().heightPixels;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = (int) (screenHeight * 0.85);
            getWindow().setAttributes(params);
        }
    }
}
