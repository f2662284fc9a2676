/*
 * Forwards every request result and message unchanged to the page's doCallback.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.listener.RequestListener;

class RequestForwardListener implements RequestListener {
   final WebPageView page;

   RequestForwardListener(WebPageView page) {
      this.page = page;
   }

   @Override
   public void callback(final int result, final String message) {
      page.doCallback(result, message);
   }
}
