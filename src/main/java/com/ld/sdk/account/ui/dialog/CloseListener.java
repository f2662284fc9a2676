/*
 * Notified by the exit/gift dialog after its close or download button has dismissed it.
 */
package com.ld.sdk.account.ui.dialog;

public interface CloseListener {
    void onClose();
}
