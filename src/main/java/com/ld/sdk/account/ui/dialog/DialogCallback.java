/*
 * Hook with a single no-argument method, onDismiss, that TipsDialog.create takes.
 */
package com.ld.sdk.account.ui.dialog;

public interface DialogCallback {
    void onDismiss();
}
