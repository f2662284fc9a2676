/*
 * Adapter callback that keeps the password login page in step with deletions from its
 * saved-account list.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.adapter.AccountListAdapter;

/**
 * After a saved account is deleted: a form showing that account is cleared, and an empty list is
 * closed.
 */
class AccountListAdapterCallback implements AccountListAdapter.Callback {
    final PasswordLoginView owner;

    AccountListAdapterCallback(PasswordLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onDelete(String userName, int remaining) {
        // The compare is exact and untrimmed; the username field is emptied before resetForm runs.
        if (userName.equals(owner.usernameEdit.getText().toString())) {
            owner.usernameEdit.setText("");
            owner.resetForm();
        }
        if (remaining == 0) {
            owner.toggleAccountList(true);
        }
    }
}
