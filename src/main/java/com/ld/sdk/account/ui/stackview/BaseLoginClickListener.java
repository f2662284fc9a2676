/*
 * Blank-space click handler of the base login page; it forwards every tap to blankClick and
 * ignores the tapped view.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

/**
 * A tap on blank space of the login screen closes the saved-account list.
 */
class BaseLoginClickListener implements View.OnClickListener {
    final BaseLoginView owner;

    BaseLoginClickListener(BaseLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.blankClick();
    }
}
