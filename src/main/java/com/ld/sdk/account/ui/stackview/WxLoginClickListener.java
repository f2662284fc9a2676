/*
 * Handles the WeChat button. With the agreement box checked it opens jump type 100 at once.
 * Otherwise it stores 100 in pendingJumpType and opens type 110, so that agreement() on the page
 * can finish the jump.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class WxLoginClickListener implements View.OnClickListener {
   final PhoneLoginPage page;
   final View.OnClickListener listener;

   WxLoginClickListener(PhoneLoginPage page,View.OnClickListener listener) {
      this.page = page;
      this.listener=listener;
   }

   @Override
   public void onClick(View view) {
      if (page.agreeCheckBox.isChecked()) {
         page.jumpAgreementPage(page.activity, listener, 100);
      }else{
         page.pendingJumpType=100;
         page.jumpAgreementPage(page.activity, listener, 110);
      }
   }
}
