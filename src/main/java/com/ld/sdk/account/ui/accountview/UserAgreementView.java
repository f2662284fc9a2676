/*
 * Shows the user agreement page in a WebView, inflated and loaded 20 ms after construction on the
 * caller's handler.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.ld.sdk.common.util.ResourceUtil;

public class UserAgreementView extends BaseAccountView {

    public UserAgreementView(Activity context, Handler handler) {
        super(context);
        init(context, handler);
    }

    @Override
    public String getTitle() {
        return "用户协议";
    }

    @Override
    public void resetView() {

    }

    /**
     * The handler must belong to the UI thread because the posted task inflates views; the view
     * has no children until it runs.
     */
    private void init(final Activity context, Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setUrl(context);
            }
        }, 20);
    }

    /**
     * Each call inflates another copy of the web layout into this view, so it runs once from init.
     */
    public void setUrl(Activity context) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_webview_layout"), this);
        WebView webView = (WebView) ResourceUtil.findViewByName(context, "account_content_agreement", view);
        String url = "https://res.sdk-vendor.example/html/agreement.html";
        webView.loadUrl(url);
    }
}
