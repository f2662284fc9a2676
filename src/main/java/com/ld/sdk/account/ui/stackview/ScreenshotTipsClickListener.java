/*
 * Keeps a login result at construction, and on click passes it to
 * FastLoginView.handleSessionResult.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

import com.ld.sdk.account.entry.info.Session;

class ScreenshotTipsClickListener implements View.OnClickListener {
    final int errorCode;
    final String message;
    final int nextType;
    final Session session;
    final FastLoginView owner;

    ScreenshotTipsClickListener(FastLoginView owner, int nextType, int errorCode, String message, Session session) {
        this.owner = owner;
        this.nextType = nextType;
        this.errorCode = errorCode;
        this.message = message;
        this.session = session;
    }

    @Override
    public void onClick(View v) {
        // The owner's activity and external listener are read at click time, not at construction.
        this.owner.handleSessionResult(this.owner.activity, this.nextType, this.errorCode, this.message, this.session, this.owner.externalClickListener);
    }
}
