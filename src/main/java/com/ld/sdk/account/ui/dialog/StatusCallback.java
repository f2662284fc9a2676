/*
 * One-method callback that reports a success flag as a boolean.
 */
package com.ld.sdk.account.ui.dialog;

public interface StatusCallback {
    void status(boolean success);
}
