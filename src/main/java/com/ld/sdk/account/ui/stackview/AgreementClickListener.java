package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

/**
 * Sends clicks to StringCallback.handleClick with the owner and activity taken at construction.
 */
class AgreementClickListener implements View.OnClickListener {
    final Activity activity;
    final StringCallback owner;

    AgreementClickListener(StringCallback owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StringCallback.handleClick(this.owner, this.activity, v);
    }
}
