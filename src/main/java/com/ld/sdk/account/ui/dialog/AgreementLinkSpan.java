/*
 * Clickable span on link titles in the agreement text that asks LdSdkManger to jump to a page from
 * the dialog's context.
 */
package com.ld.sdk.account.ui.dialog;

import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ld.sdk.LdSdkManger;

/**
 * Opens the page of the tapped title in the login window: 33 user agreement, 35 privacy policy,
 * 36 the sharing list at url.
 */
class AgreementLinkSpan extends ClickableSpan {

    final AgreementDialog dialog;

    final String target;

    final String url;

    AgreementLinkSpan(AgreementDialog dialog, String target, String url) {
        this.dialog = dialog;
        this.target = target;
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The target must equal the literal exactly, brackets included; any other text falls
        // through to page 36 with the stored url.
        if (target.equals("【用户协议】")) {
            LdSdkManger.getInstance().jumpPage(dialog.context, "", 33);
        } else if (target.equals("【隐私协议】")) {
            LdSdkManger.getInstance().jumpPage(dialog.context, "", 35);
        } else {
            LdSdkManger.getInstance().jumpPage(dialog.context, url, 36);
        }
    }
}
