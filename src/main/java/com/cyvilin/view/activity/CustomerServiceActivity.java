/*
 * Shows one customer-service channel in a full-screen web view. The launching intent must carry a
 * CustomerServiceData.Config with a non-empty link, or the activity toasts an error and closes.
 * Navigation stays inside the web view only while it keeps the link's scheme and host. Every other
 * URL goes to Utils.jumpUri. A progress bar tracks loading, and back walks the page history before
 * leaving the activity.
 */
package com.cyvilin.view.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyvilin.common.ToastUtils;
import com.cyvilin.http.entity.CustomerServiceData;
import com.cyvilin.h5game.activity.WebViewActivity;
import com.cyvilin.theme.SDKThemeFactory;
import com.cyvilin.utils.Utils;

/**
 * Online customer service: loads the link of the chosen contact channel in a web view. Links to
 * other apps (QQ, WeChat, ...) are handed to those apps.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class CustomerServiceActivity extends WebViewActivity {

    // The intent key under which the caller puts the serialized config.
    public static final String EXTRA_SERVICE_CONFIG = "serviceConfig";

    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(getRes().layout(SDKThemeFactory.get().onlineServiceLayout()));
        // Fills the webView field inherited from WebViewActivity, so the base class's setup and
        // the back handling below act on this layout's view.
        webView = (WebView) findViewById(getRes().id("wv_online_customer_service"));
        mProgressBar = (ProgressBar) findViewById(getRes().id("pb_web_load_progress"));
        findViewById(getRes().id("btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CustomerServiceData.Config config = (CustomerServiceData.Config) getIntent().getSerializableExtra(EXTRA_SERVICE_CONFIG);
        // Returning right after finish skips all web-view setup, so no page is ever loaded for a
        // null or empty link.
        if (config == null || TextUtils.isEmpty(config.link)) {
            ToastUtils.toastShow(this, "链接错误");
            finish();
            return;
        }

        // The link is parsed once, and its scheme and host are the reference for every later
        // navigation.
        final Uri serviceUri = Uri.parse(config.link);
        defaultSetting();
        // Exposes this activity to page scripts under the base class's JS_INTERFACE_NAME.
        webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Path, port and query are ignored, and scheme and host are compared without case.
                // A same-host page reached over a different scheme, or any URL not starting with
                // "http", fails this test and goes out.
                if (url.startsWith("http")
                        && serviceUri.getScheme() != null && serviceUri.getScheme().equalsIgnoreCase(uri.getScheme())
                        && serviceUri.getHost() != null && serviceUri.getHost().equalsIgnoreCase(uri.getHost())) {
                    return false;
                }
                // Returning true stops the web view from loading the URL itself, so only jumpUri
                // acts on it.
                Utils.jumpUri(CustomerServiceActivity.this, url, null);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is visible at any value below 100 and gone at exactly 100.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(config.link);
    }

    @Override
    public void onBackPressed() {
        // Each back press goes one page back while history exists. The activity closes only when
        // there is no history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
