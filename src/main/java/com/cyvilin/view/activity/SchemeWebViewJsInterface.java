/*
 * Declares the methods a WebView page can call on the bridge object registered under
 * JS_INTERFACE_NAME, plus the scheme prefixes SchemeActivity compares URLs against.
 */
package com.cyvilin.view.activity;

import android.webkit.JavascriptInterface;

public interface SchemeWebViewJsInterface {
    String JS_INTERFACE_NAME = "FSAndroidJsInterface";
    /**
     * Matched by prefix in parseUrl but exactly in gotoUri.
     */
    String DEFAULT_SCHEME = "fsgame";
    /**
     * Checked with startsWith in shouldOverrideUrlLoading; matching links are handed to
     * Utils.jumpUri.
     */
    String SCHEME_ALIPAY = "alipay";
    String SCHEME_QQ = "mqqwpa";
    String SCHEME_WX = "weixin";

    @JavascriptInterface
    void load(String url);

    @JavascriptInterface
    void open(String url);

    @JavascriptInterface
    void loadWithHeaders(String url, String headersString);

    @JavascriptInterface
    void loadJs(String js);

    @JavascriptInterface
    void back();

    @JavascriptInterface
    void close();

    @JavascriptInterface
    void gotoUri(String uri);

    @JavascriptInterface
    void gotoUriForResult(String s, int requestCode);

    @JavascriptInterface
    void openWithHeaders(String url, String headers);

    @JavascriptInterface
    void showSDKWeb(String url);

    @JavascriptInterface
    void showSDKWebWithHost(String url, String targetHost, boolean closeable);

    @JavascriptInterface
    void showTips(String tips);

    @JavascriptInterface
    void showNoCloseSDKWeb(String url);
}
