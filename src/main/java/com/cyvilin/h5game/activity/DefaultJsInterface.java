/*
 * Bridges JavaScript calls from a page into the host Activity and its WebView. The annotated
 * methods close the Activity, jump to URIs, load URLs, run script strings, show toasts and open
 * further web activities through Utils. Both references are fixed at construction, so every
 * WebView method checks for null and does nothing when no WebView was passed. Subclasses supply
 * extra Bundle data to the opened web activities by overriding getCurrentExtras.
 */
package com.cyvilin.h5game.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cyvilin.common.Log;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.SDKRepeater;
import com.cyvilin.utils.Utils;
import com.cyvilin.view.activity.SchemeWebViewJsInterface;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class DefaultJsInterface implements SchemeWebViewJsInterface {

    private Activity activity;
    private WebView webView;

    public DefaultJsInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void close() {
        activity.finish();
    }

    @JavascriptInterface
    public void gotoUri(String url) {
        Utils.jumpUri(activity, url, null);
    }

    @JavascriptInterface
    public void gotoUriForResult(String url, int requestCode) {
        Utils.jumpUriForResult(activity, url, null, requestCode);
    }

    @JavascriptInterface
    public void load(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @JavascriptInterface
    public void loadWithHeaders(String url, String headers) {
        if (webView != null) {
            webView.loadUrl(url, getHeader(headers));
        }
    }

    /**
     * Parses the header string as a JSON object of string pairs, so {"A":"1"} becomes a one-entry
     * map. It returns null for null or empty input, and for text that fails to parse after logging
     * the exception message.
     */
    private Map getHeader(String header) {
        if (!TextUtils.isEmpty(header)) {
            try {
                return (Map) Utils.fromJson(header, new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (Exception e) {
                Log.w(e.getMessage());
            }
        }
        return null;
    }

    @JavascriptInterface
    public void back() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
    }

    @JavascriptInterface
    public void loadJs(String js) {
        if (webView != null) {
            // Runs the script by loading it as a javascript: URL, so no result comes back; use
            // evaluateJs when the value is needed.
            webView.loadUrl("javascript:" + js);
        }
    }

    /**
     * Runs the script and passes its result to callback. Below KITKAT, or with no WebView, it does
     * nothing and callback is never called.
     */
    protected void evaluateJs(String js, ValueCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (webView != null) {
                webView.evaluateJavascript(String.format("javascript:%s", new Object[]{js}), callback);
            }
        }
    }

    @JavascriptInterface
    public void showTips(String tips) {
        ToastUtils.toastShow(activity, tips);
    }

    @JavascriptInterface
    public void open(String url) {
        Utils.openWebActivity(activity, url, null, null);
    }

    @JavascriptInterface
    public void openWithHeaders(String url, String headers) {
        Uri uri = Uri.parse(SDKRepeater.get().getH5Domain());
        String host = uri.getHost();
        Bundle extras = getCurrentExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        // The raw headers string is stored under web_header, next to any subclass extras. The host
        // comes from the configured H5 domain rather than from url, and mode is always false here.
        extras.putString("web_header", headers);
        Utils.openWebActivity(activity, url, host, false, extras);
    }

    @JavascriptInterface
    public void showSDKWeb(String url) {
        openH5WebActivity(url, true);
    }

    @JavascriptInterface
    public void showNoCloseSDKWeb(String url) {
        openH5WebActivity(url, false);
    }

    private void openH5WebActivity(String url, boolean mode) {
        Uri uri = Uri.parse(SDKRepeater.get().getH5Domain());
        String host = uri.getHost();
        showSDKWebWithHost(url, host, mode);
    }

    @JavascriptInterface
    public void showSDKWebWithHost(String url, String host, boolean mode) {
        Utils.openWebActivity(activity, url, host, mode, getCurrentExtras());
    }

    /**
     * Default hook returning null, meaning no extra data; subclasses override it to pass values to
     * every web activity this class opens.
     */
    protected Bundle getCurrentExtras() {
        return null;
    }

}
