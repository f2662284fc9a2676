/*
 * Lets a hardware Enter key in the phone login fields start a login. The listener reads the page's
 * activity and login button, then calls doLogin.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Enter key in either field. Only the ACTION_DOWN event, with the button enabled and the activity
 * live, starts a login. It always returns false.
 */
class PhoneLoginEnterKeyListener implements TextView.OnEditorActionListener {
   final PhoneLoginPage page;

   PhoneLoginEnterKeyListener(PhoneLoginPage page) {
      this.page = page;
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent key) {
      // A null event, as an IME action button sends, is ignored here, and so is a missing or
      // finishing activity.
      if (key == null || key.getKeyCode() != KeyEvent.KEYCODE_ENTER || page.activity == null || page.activity.isFinishing()){
         return false;
      }
      if (key.getAction() == KeyEvent.ACTION_DOWN) {
         if (page.loginButton.isEnabled()) {
            page.doLogin(page.activity);
         }
      }

      // Returning false leaves the key to default handling, even after a login has started.
      return false;
   }
}
