/*
 * Shared click handler that always passes true to toggleAccountList, the same argument used when
 * the last saved account is deleted.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

/**
 * A tap on the account list's backdrop or on blank form space closes the saved-account list.
 */
class AccountListLayoutClickListener implements View.OnClickListener {
    final PasswordLoginView owner;

    AccountListLayoutClickListener(PasswordLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toggleAccountList(true);
    }
}
