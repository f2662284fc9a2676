/*
 * Opens a web page for an incoming deep link in a full-screen WebView: the URI comes from the
 * launching intent's data, or else from the load_url extra, and custom fsgame links are turned
 * into web addresses before loading, with headers if the intent carries them. Links the page
 * follows are routed by scheme: web links load in place, payment-app links jump out and the
 * activity closes when the user returns, and others are sent as ACTION_VIEW intents. The JS bridge
 * is attached only while the target host matches one of the SDK's configured domains. A failed
 * load or an unparseable address swaps the WebView for an error view that closes the activity when
 * tapped.
 */
package com.cyvilin.view.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyvilin.common.Log;
import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.SDKRepeater;
import com.cyvilin.h5game.activity.WebViewActivity;
import com.cyvilin.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class SchemeActivity extends WebViewActivity {

    public static final String EXTRA_LOAD_URL = "load_url";
    public static final String EXTRA_QUERY_PARAMS = "query_params";
    public static final String EXTRA_TARGET_HOST = "target_host";

    protected String loadUrl;
    protected String headers;
    protected int gameId;

    protected View errorView;
    private Uri mUri;
    private String domain;

    /**
     * The window feature and flags are set before super.onCreate and setupView, because Android
     * requires requestWindowFeature before setContentView. The steps then run in this order: read
     * the extras, build the views, run the onCreated hook, fall back to the default URI, configure
     * the WebView, and finally parse and load.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        loadUrl = getIntent().getStringExtra(EXTRA_LOAD_URL);
        mUri = getIntent().getData();
        domain = getIntent().getStringExtra(EXTRA_TARGET_HOST);
        // Extras that are absent are left null; a null or empty header string makes the page load
        // without headers.
        headers = getIntent().getStringExtra("web_header");

        webView = setupView();
        setCloseVisible(getIntent().getBooleanExtra("show_close", true));


        gameId = Utils.getIntFromMateData(this, "FSSDK_GAME_ID");

        // Subclass hook; it runs before getDefaultUri and parseUrl, so fields it sets can still
        // affect which address is resolved.
        onCreated(savedInstanceState);

        //load default url if intent data is null.
        if (mUri == null) mUri = getDefaultUri();

        // initWebView calls parseUrl itself to decide on the JS bridge, so mUri must be final by
        // this point.
        initWebView();

        // 如果可以解析到目标页面地址，则加载页面
        String url = parseUrl();
        if (TextUtils.isEmpty(url)) {
            showErrorWeb("URL ERROR");
        } else {
            if (!TextUtils.isEmpty(headers)) {
                loadWithHeaders(url, headers);
            } else {
                load(url);
            }
        }
    }

    /**
     * Inflates the layout and returns its WebView. The error view starts hidden, and it shares one
     * close listener with the optional close button; progressView is cached for the page-start and
     * page-finish callbacks.
     */
    private WebView setupView() {
        setContentView(getRes().layout("fs_activity_web"));
        WebView webView = findViewById(getRes().id("wv_h5"));
        errorView = findViewById(getRes().id("view_error_network"));
        errorView.setVisibility(View.GONE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        };
        errorView.setOnClickListener(listener);
        closeView = findViewById(getRes().id("iv_web_close"));
        if (closeView != null) {
            closeView.setOnClickListener(listener);
        }
        progressView = findViewById(getRes().id("pb_webview_progress"));
        return webView;
    }

    private View closeView;

    protected void setCloseVisible(boolean visible) {
        if (closeView != null) {
            closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Set when a payment-app jump succeeded; the next onResume, i.e. returning from that app, then
     * closes this activity.
     */
    private boolean isLoadedPayUri;

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoadedPayUri) {
            close();
        }
    }

    protected void onCreated(Bundle savedInstanceState) {
    }

    private View progressView;

    protected View getProgress() {
        return progressView;
    }

    /**
     * Decides the replacement scheme for fsgame links in parseUrl; with this default of false they
     * become https.
     */
    protected boolean useSSL() {
        return false;
    }

    // 解析目标地址
    protected String parseUrl() {
        String scheme = getScheme();
        String host = getHost();
        // A missing URI, scheme or host yields null, which onCreate shows as the URL ERROR page.
        if (scheme == null || host == null) return null;
        if (scheme.startsWith("fsgame")) {
            // 自定义协议，替换为网页协议及域名
            if (useSSL()) scheme = "http";
            else scheme = "https";
            if (!TextUtils.isEmpty(domain)) {
                host = domain;
            } else if (!host.endsWith(".com")) {
                host = String.format("%s.com", host);
            }
        }
        //获取地址
        String url = String.format("%s://%s%s", scheme, host, getPath());
        //获取参数
        if (!TextUtils.isEmpty(getQuery())) {
            // 当包含参数时，生成一个符合条件的地址
            url = buildUrlWithParams(url, Utils.getParamsMapByUrl(getQuery()));
        }
        return url;
    }

    /**
     * 生成一个新的地址
     *
     * @param url    地址
     * @param params 参数
     * @return 生成后的地址
     */
    protected String buildUrlWithParams(String url, Map<String, Object> params) {
        if (url == null) return null;
        String s = Utils.getUrlParamsByMap(params);
        int position = url.indexOf("?");
        if (position > -1) {
            url = url.substring(0, position);
        }
        url += "?" + s;
        return url;
    }

    // 初始化webView设置
    private void initWebView() {
        if (webView == null) return;
        // The bridge decision is made against the initial target address; shouldOverrideUrlLoading
        // repeats it for each later web link.
        exposeJsInterface(parseUrl());
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        setupWebClient();
        setupWebSettings();
    }

    // JS 接口只给平台自己域名下的页面，其他页面加载时不带
    private void exposeJsInterface(String url) {
        if (isPlatformPage(url)) {
            webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        } else {
            // The interface is removed explicitly so that a bridge added for an earlier platform
            // page does not stay attached after navigating to another host.
            webView.removeJavascriptInterface(JS_INTERFACE_NAME);
        }
    }

    /**
     * Compares the url's host, ignoring case, with the hosts of the SDK's main, pay and H5
     * domains, skipping any that are empty. An empty or host-less url never matches.
     */
    private static boolean isPlatformPage(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (host == null) return false;
        SDKRepeater repeater = SDKRepeater.get();
        for (String domain : new String[]{repeater.getDomain(), repeater.getPayDomain(), repeater.getH5Domain()}) {
            if (!TextUtils.isEmpty(domain) && host.equalsIgnoreCase(Uri.parse(domain).getHost())) return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only updates what getIntent() returns afterwards; nothing here re-parses or reloads the
        // page.
        setIntent(intent);
    }

    private void setupWebClient() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never navigates by itself: web links
                // are reloaded through load() after the bridge is re-checked for their host.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    exposeJsInterface(url);
                    load(url);
                } else if (url.startsWith(SCHEME_ALIPAY)
                        || url.startsWith(SCHEME_WX)
                        || url.startsWith(SCHEME_QQ)) {
                    // If the payment app cannot be opened, the activity closes at once; otherwise
                    // it waits for onResume.
                    isLoadedPayUri = Utils.jumpUri(SchemeActivity.this, url, null);
                    if (!isLoadedPayUri) close();
                } else {
                    gotoUri(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();
            }

            // This overload exists only from API 23, so older devices do not get this error page.
            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                showErrorWeb(error.getDescription());
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (getProgress() != null) {
                    getProgress().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (getProgress() != null) {
                    getProgress().setVisibility(View.GONE);
                }
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            // alert弹出框
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The dialog is not cancellable, so the page's alert is released only through
                // confirm(); returning true tells the WebView that the alert has been handled.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        SchemeActivity.this, 5);
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }
        });
    }

    /**
     * Hides the WebView and shows the error view; the description text is updated only when it is
     * non-empty, so an empty one keeps the layout's default text.
     */
    protected void showErrorWeb(CharSequence desc) {
        errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(desc)) {
            TextView tvDesc = errorView.findViewById(ResLoader.get(this).id("tv_error_desc"));
            tvDesc.setText(desc);
        }
    }

    private void setupWebSettings() {
        // defaultSetting comes from the parent class; if it returns null, all of the settings
        // below are skipped.
        WebSettings settings = defaultSetting();
        if (settings == null) return;
        // 禁止通过外部链接打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // 不支持多窗口
        settings.setSupportMultipleWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setDatabaseEnabled(true);
        //允许访问位置
        settings.setGeolocationEnabled(true);
        // 适当时时候使用广视图
        settings.setUseWideViewPort(true);
        // 以概览模式加载页面
        settings.setLoadWithOverviewMode(true);
        // 支持缩放
        settings.setSupportZoom(true);
        // 内建缩放控件
        settings.setBuiltInZoomControls(true);
        // 内建缩放不显示缩放
        settings.setDisplayZoomControls(false);
        // 允许加载包含有本地路径的文件
        settings.setAllowFileAccess(true);
        // Below API 16 the setter is looked up by reflection, and any reflection failure is only
        // printed, so setup carries on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        } else {
            try {
                Method method = settings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(settings, false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used only when the intent has no data URI; a null or empty load_url leaves mUri null, and
     * parseUrl then returns null.
     */
    protected Uri getDefaultUri() {
        String uriString = getLoadUrl();
        if (!TextUtils.isEmpty(uriString)) return Uri.parse(uriString);
        return null;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    protected final String getScheme() {
        return mUri == null ? null : mUri.getScheme();
    }

    protected final String getHost() {
        return mUri == null ? null : mUri.getHost();
    }

    protected final String getPath() {
        return mUri == null ? null : mUri.getPath();
    }

    /**
     * Returns 0 without a URI; Uri.getPort reports -1 when the URI has no port.
     */
    protected final int getPort() {
        return mUri == null ? 0 : mUri.getPort();
    }

    protected final String getQuery() {
        return mUri == null ? null : mUri.getQuery();
    }

    protected final String getParam(String name) {
        return mUri == null ? null : mUri.getQueryParameter(name);
    }

    @JavascriptInterface
    @Override
    public void gotoUri(String urlString) {
        Uri uri = Uri.parse(urlString);
        if (uri.getScheme().equals(DEFAULT_SCHEME)) {
            String url = String.format("%s://%s%s", uri.getScheme() + gameId, uri.getHost(), uri.getPath());
            if (!TextUtils.isEmpty(uri.getQuery())) url += "?" + uri.getQuery();
            uri = Uri.parse(url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The raw query string is also passed as the query_params extra for the receiving
        // activity.
        if (!TextUtils.isEmpty(uri.getQuery()))
            intent.putExtra(EXTRA_QUERY_PARAMS, uri.getQuery());
        // The intent is started only if some activity resolves it; otherwise a warning is logged
        // and a tip is shown.
        List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent, 0);
        if (!infos.isEmpty()) {
            startActivity(intent);
        } else {
            Log.w("not support:" + urlString);
            showTips("不支持的链接");
        }
    }

}
