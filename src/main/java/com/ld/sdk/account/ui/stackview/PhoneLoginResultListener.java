/*
 * Login callback for the phone login page that passes each result straight to
 * PhoneLoginPage.onLoginResult.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

/**
 * Passes the login result to the page along with the progress dialog it opened.
 */
class PhoneLoginResultListener implements LoginListener {
   final PhoneLoginPage page;

   PhoneLoginResultListener(PhoneLoginPage page) {
      this.page = page;
   }

   @Override
   public void callback(int result, String message, Session extra) {
      // progressDialog is read when the result arrives, not when the listener is built, so it is
      // whatever dialog the page holds at that moment.
      page.onLoginResult(page.progressDialog, result, message, extra);
   }
}
