/*
 * Resets the verify button label, which clears submitVerify's in-progress guard, then passes the
 * result to handleSessionResult. The mode is OPERATE_USER_LOGIN when the session is null or has a
 * phone, and OPERATE_PHONE_LOGIN otherwise.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

class VerifyPhoneResultListener implements LoginListener {
    final VerifyPhonePage page;

   VerifyPhoneResultListener(VerifyPhonePage page) {
      this.page = page;
   }

   @Override
   public void callback(int result, String message, Session session) {
      this.page.verifyButton.setText("验证");
      int mode = (session == null || session.hasPhone) ? BaseView.OPERATE_USER_LOGIN : BaseView.OPERATE_PHONE_LOGIN;
      this.page.handleSessionResult(this.page.activity, mode, result, message, session, this.page.clickListener);
   }
}
