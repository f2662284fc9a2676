/*
 * Runnable posted for the login countdown; it carries into login whether the page was opened from
 * the base login activity.
 */
package com.ld.sdk.account.ui.stackview;

/**
 * Runs the auto-login once the countdown is over.
 */
class CountdownTask implements Runnable {
    final LoginCompleteView owner;
    final boolean isFromBaseLoginActivity;

    CountdownTask(LoginCompleteView owner, boolean isFromBaseLoginActivity) {
        this.owner = owner;
        this.isFromBaseLoginActivity = isFromBaseLoginActivity;
    }

    @Override
    public void run() {
        owner.login(isFromBaseLoginActivity);
    }
}
