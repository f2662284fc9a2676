/*
 * Login-window page that shows one BaseAccountView at a time inside a FrameLayout. showPage picks
 * the page by id and wires its back button to jumpAgreementPage with the tag of the page it came
 * from.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ld.sdk.account.ui.accountview.BaseAccountView;
import com.ld.sdk.account.ui.accountview.PrivacyPolicyView;
import com.ld.sdk.account.ui.accountview.UserAgreementView;
import com.ld.sdk.account.ui.accountview.WebViewPage;

/**
 * Hosts the user agreement (33), the privacy policy (35) or a web page (36) in the login window.
 * The page's back button sends the tag of the page it was opened from; 0 closes the window.
 */
public class UserCenterView extends BaseView {
    private FrameLayout container;
    /**
     * Main-looper Handler shared with every page this view creates, so work they post runs on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UserCenterView(Activity activity, View.OnClickListener listener) {
        super(activity);
        container = new FrameLayout(activity);
        contentView = container;
    }

    public void showPage(final Activity activity, final View.OnClickListener listener, final int from, int pageId,
                         String url) {
        BaseAccountView page;
        // Any id other than 33 or 35 falls through to WebViewPage, which uses url; for 33 and 35
        // url is ignored.
        if (pageId == 33) {
            page = new UserAgreementView(activity, handler);
        } else if (pageId == 35) {
            page = new PrivacyPolicyView(activity, handler);
        } else {
            page = new WebViewPage(activity, handler, url);
        }
        // from and listener are captured now, so back returns to the page that was current when
        // this one opened.
        page.setBackListener(v -> jumpAgreementPage(activity, listener, from));
        // Clearing first keeps exactly one page in the container across repeated calls.
        container.removeAllViews();
        container.addView(page);
    }
}
