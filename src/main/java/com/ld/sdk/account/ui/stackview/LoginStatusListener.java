/*
 * Reacts to login status callbacks for a WebPageView by result code. Code 2 goes to
 * AccountManager.notifyLoginResult whatever the page state. Every other code is handled only while
 * the page is active and its activity exists and is not finishing. Codes 22, 24 and 1001 schedule
 * page.retryTask on page.handler, and 23 and 29 run the page's cancel path. Codes 20 and 24 switch
 * which status views show, and a 1000 with a session goes to handleSessionResult.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.common.util.LdToastUitl;

class LoginStatusListener implements LoginListener {
   final WebPageView page;

   LoginStatusListener(WebPageView page) {
      this.page = page;
   }

   @Override
   public void callback(final int result, final String message, final Session extra) {
      if (result == 2) {
         AccountManager.getInstance().notifyLoginResult(result, message, extra);
      } else if (page.active && page.activity != null && !page.activity.isFinishing()) {
         if (result == 1000 && extra != null) {
            // A session without a phone picks OPERATE_PHONE_LOGIN; a 1000 with a null session
            // falls through to the default toast below.
            int mode = extra.hasPhone ? BaseView.OPERATE_USER_LOGIN : BaseView.OPERATE_PHONE_LOGIN;
            page.handleSessionResult(page.activity, mode, result, message, extra, page.cancelListener);
         } else {
            if (result != 20) {
               switch (result) {
                  case 22:
                     page.handler.postDelayed(page.retryTask, 2000);
                     return;
                  case 24:
                     page.loadingView.setVisibility(View.INVISIBLE);
                     page.errorView.setVisibility(View.INVISIBLE);
                     page.tipView.setVisibility(View.VISIBLE);
                     page.hintView.setVisibility(View.INVISIBLE);
                     page.handler.postDelayed(page.retryTask, 1500);
                     return;
                  default:
                     switch (result) {
                        case 29:
                        case 23:
                           // A throwaway view tagged 11 is clicked so that cancelListener runs the
                           // same path as a tap on a real view with that tag.
                           View v = new View(page.activity);
                           v.setTag(11);
                           v.setOnClickListener(page.cancelListener);
                           v.performClick();
                           if (result == 29) {
                              LdToastUitl.ToastMessage(page.activity, message);
                           } else {
                              LdToastUitl.ToastMessage(page.activity, "登录授权取消");
                           }
                           return;
                        case 1001:
                           page.handler.postDelayed(page.retryTask, 2000);
                           break;
                        default:
                           LdToastUitl.ToastMessage(page.activity, message);
                           break;
                     }
               }
            } else {
               page.loadingView.setVisibility(View.VISIBLE);
               page.tipView.setVisibility(View.INVISIBLE);
               page.hintView.setVisibility(View.VISIBLE);
            }
         }

      }
   }

}
