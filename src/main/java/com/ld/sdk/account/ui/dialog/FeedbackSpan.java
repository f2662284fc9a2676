/*
 * Clickable text span that opens the feedback URL from the SDK init result when tapped.
 * TimeOutDialog attaches it to the customer-service phrase in its message.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.util.CommonUtil;

class FeedbackSpan extends ClickableSpan {
    final TimeOutDialog dialog;
    final Context context;

    FeedbackSpan(TimeOutDialog timeOutDialog, Context context) {
        dialog = timeOutDialog;
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View w) {
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        // A tap does nothing if init has produced no result or the result carries no feedback URL.
        if (initResult != null && initResult.feedbackUrl != null) {
            CommonUtil.openLink(context, "2", initResult.feedbackUrl);
        }
    }
}
