/*
 * Builds the WebView after a 20 ms post on the given Handler, enables JavaScript and DOM storage,
 * sets a plain WebViewClient so links open inside it, and loads the given url unchanged.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * A server-given H5 page, loaded 20 ms after creation like the agreement pages.
 */
public class WebViewPage extends BaseAccountView {

    public WebViewPage(final Activity context, Handler handler, final String url) {
        super(context);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_webview_layout"), WebViewPage.this);
                WebView webView = (WebView) ResourceUtil.findViewByName(context, "account_content_agreement", view);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
            }
        }, 20);
    }

    @Override
    public String getTitle() {
        // The page has no title of its own, so the header shows empty text.
        return "";
    }

    @Override
    public void resetView() {

    }
}
