/*
 * Customer service link for pages built on BaseView. The init result is read at tap time, so data
 * that arrives after the page was built is still used.
 */
package com.ld.sdk.account.ui.stackview;

import android.content.Context;
import android.view.View;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.util.CommonUtil;

/**
 * Opens the customer service page from the init data; without a URL the tap does nothing.
 */
class ContactServiceListener implements View.OnClickListener {
    final BaseView owner;
    final Context context;

    ContactServiceListener(BaseView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        if (initResult != null && initResult.feedbackUrl != null) {
            // Opened with link type "2" through CommonUtil.
            CommonUtil.openLink(context, "2", initResult.feedbackUrl);
        }
    }
}
