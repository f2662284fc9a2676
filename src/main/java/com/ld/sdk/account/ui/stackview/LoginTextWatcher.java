/*
 * Runs after every edit of either login field and applies rules that depend on the page. On the
 * fast page, changing a generated username clears the input. On the account page, editing the
 * username in token mode resets the form, unless the page is filling the field itself. Both pages
 * then recompute the login button, and the account page also shows or hides the password eye icon.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

import com.ld.sdk.account.ui.stackview.weight.MyEditText;

/**
 * Shared by the username and password fields of a login page. The login button is enabled only
 * while both are filled in. Editing the name leaves a generated name (fast page) or a saved
 * account's token login (account page).
 */
class LoginTextWatcher implements MyEditText.TextWatcherListener {
    final FastLoginView fastPage;
    final PasswordLoginView accountPage;

    LoginTextWatcher(FastLoginView owner) {
        this.fastPage = owner;
        this.accountPage = null;
    }

    LoginTextWatcher(PasswordLoginView owner) {
        this.fastPage = null;
        this.accountPage = owner;
    }

    @Override
    public void onTextChanged(CharSequence s) {
        if (fastPage != null) {
            // Identity check: s is the Editable that changed, so comparing it with the username
            // field's text tells which field fired. Typing the name back to lastUsername keeps the
            // generated name.
            if (s == fastPage.usernameEdit.getText() && fastPage.usernameGenerated
                    && !s.toString().equals(fastPage.lastUsername)) {
                fastPage.clearInput();
            }
            fastPage.loginButton.setEnabled(fastPage.usernameEdit.getText().length() > 0
                    && fastPage.passwordEdit.getText().length() > 0);
        } else {
            // autoFilling is true while showSavedAccount sets the fields, so filling in a saved
            // account does not undo itself straight away.
            if (s == accountPage.usernameEdit.getText() && !accountPage.autoFilling && accountPage.autoLoginMode) {
                accountPage.resetForm();
            }
            // The eye is hidden in token mode, where the password field holds only a placeholder.
            accountPage.seePwdImage.setVisibility(accountPage.autoLoginMode ? View.GONE : View.VISIBLE);
            accountPage.loginButton.setEnabled(accountPage.usernameEdit.getText().length() > 0
                    && accountPage.passwordEdit.getText().length() > 0);
        }
    }
}
