/*
 * Reports the logout dialog's quit flag to the caller's callback whenever the dialog is dismissed,
 * by any path. A null callback is skipped.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.DialogInterface;

class LogoutDismissListener implements DialogInterface.OnDismissListener {

  final LogoutDialog dialog;
  final LogoutCallback callback;

  LogoutDismissListener(LogoutDialog dialog, LogoutCallback callback) {
    this.dialog = dialog;
    this.callback = callback;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    if (callback != null) {
      callback.onResult(dialog.quit);
    }
  }
}
