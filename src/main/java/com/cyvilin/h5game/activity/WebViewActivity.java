package com.cyvilin.h5game.activity;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvilin.view.activity.ActionActivity;
import com.cyvilin.view.activity.SchemeWebViewJsInterface;

/**
 * Exposes the SchemeWebViewJsInterface methods on an Activity by forwarding each call to one
 * DefaultJsInterface bound to this Activity and its webView field. Only close is handled directly,
 * by finishing the Activity. Subclasses create the WebView, assign webView, and can apply
 * defaultSetting to it.
 */
public class WebViewActivity extends ActionActivity implements SchemeWebViewJsInterface {

    protected WebView webView;
    private DefaultJsInterface defJsInterface;

    /**
     * Returns null while webView is unset. Otherwise it enables JavaScript, default caching, app
     * cache, automatic image loading and DOM storage with UTF-8 text, and returns the settings for
     * further changes.
     */
    protected WebSettings defaultSetting() {
        if (webView == null) {
            return null;
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//开启js
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持缓存
        settings.setAppCacheEnabled(true);
        //支持图片自动加载
        settings.setLoadsImagesAutomatically(true);//支持自动加载图片
        settings.setDomStorageEnabled(true);//支持h5的缓存
        //设置默认字体编码
        settings.setDefaultTextEncodingName("utf-8");
        return settings;
    }

    /**
     * Created lazily on first use and then reused, capturing webView at that moment. webView must
     * therefore be assigned before any forwarding method is first called; otherwise the cached
     * delegate keeps a null WebView and its WebView calls do nothing.
     */
    protected final SchemeWebViewJsInterface getWebViewJsInterface() {
        if (defJsInterface == null) {
            defJsInterface = new DefaultJsInterface(this, webView);
        }
        return defJsInterface;
    }

    @JavascriptInterface
    @Override
    public void close() {
        finish();
    }

    @JavascriptInterface
    @Override
    public void gotoUri(String uri) {
        getWebViewJsInterface().gotoUri(uri);
    }

    @JavascriptInterface
    @Override
    public void gotoUriForResult(String uri, int requestCode) {
        getWebViewJsInterface().gotoUriForResult(uri, requestCode);
    }

    @JavascriptInterface
    @Override
    public void load(String url) {
        getWebViewJsInterface().load(url);
    }

    @JavascriptInterface
    @Override
    public void loadWithHeaders(String url, String headers) {
        getWebViewJsInterface().loadWithHeaders(url, headers);
    }

    @JavascriptInterface
    @Override
    public void back() {
        getWebViewJsInterface().back();
    }

    @JavascriptInterface
    @Override
    public void loadJs(String js) {
        getWebViewJsInterface().loadJs(js);
    }

    @JavascriptInterface
    @Override
    public void showTips(String toast) {
        getWebViewJsInterface().showTips(toast);
    }

    @JavascriptInterface
    @Override
    public void open(String url) {
        getWebViewJsInterface().open(url);
    }

    @JavascriptInterface
    @Override
    public void openWithHeaders(String url, String headers) {
        getWebViewJsInterface().openWithHeaders(url, headers);
    }

    @JavascriptInterface
    @Override
    public void showSDKWeb(String url) {
        getWebViewJsInterface().showSDKWeb(url);
    }

    @JavascriptInterface
    @Override
    public void showNoCloseSDKWeb(String url) {
        getWebViewJsInterface().showNoCloseSDKWeb(url);
    }

    @JavascriptInterface
    @Override
    public void showSDKWebWithHost(String url, String host, boolean mode) {
        getWebViewJsInterface().showSDKWebWithHost(url, host, mode);
    }

    /**
     * The cast always holds because getWebViewJsInterface only ever creates a DefaultJsInterface;
     * this gives access to its protected evaluateJs from the same package.
     */
    protected void evaluateJs(String js, ValueCallback callback) {
        ((DefaultJsInterface)getWebViewJsInterface()).evaluateJs(js, callback);
    }

}
