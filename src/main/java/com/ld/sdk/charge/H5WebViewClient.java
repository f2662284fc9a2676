/*
 * Routes every URL the pay page opens through ChargeActivity.startWXPay and returns its answer
 * unchanged: true takes the load over, false lets the WebView load it.
 */
package com.ld.sdk.charge;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the weixin:// redirect of the H5 pay page to WeChat; other pages load in the view.
 */
class H5WebViewClient extends WebViewClient {

    final ChargeActivity activity;

    H5WebViewClient(ChargeActivity activity) {
        this.activity = activity;
    }

    /**
     * The String form is the one WebView calls before API 24.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.startWXPay(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return activity.startWXPay(request.getUrl().toString());
    }
}
