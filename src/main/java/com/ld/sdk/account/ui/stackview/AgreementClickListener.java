package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

/**
 * Sends clicks to AccountCompleteView.handleStartGame with the owner and activity taken at
 * construction.
 */
class AgreementClickListener implements View.OnClickListener {
    final Activity activity;
    final AccountCompleteView owner;

    AgreementClickListener(AccountCompleteView owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.owner.handleStartGame(this.activity, v);
    }
}
