/*
 * Receives true when account deletion was confirmed and false when it was cancelled.
 */
package com.ld.sdk.account.ui.dialog;

public interface DeleteCallback {
    void callback(boolean delete);
}
