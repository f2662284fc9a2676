/*
 * Receives the logout dialog's outcome; true means the player chose to quit.
 */
package com.ld.sdk.account.ui.dialog;

public interface LogoutCallback {
    void onResult(boolean quit);
}
