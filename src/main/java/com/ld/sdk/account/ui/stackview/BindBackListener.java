/*
 * Back button of the phone bind page: the tapped view, tag included, goes unchanged to the page's
 * listener.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

/**
 * Passes the back tap on, so the tag set by setBindMode chooses where to go.
 */
class BindBackListener implements View.OnClickListener {
    final BindPhoneView owner;

    BindBackListener(BindPhoneView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onClick(v);
    }
}
