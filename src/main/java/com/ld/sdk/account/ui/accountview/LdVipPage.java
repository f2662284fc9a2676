/*
 * Builds its WebView 20 ms after construction through the given Handler, then loads the welfare
 * host's vip path with the game id, adding uid and token from the current session when one exists.
 * Until that runnable runs webView is null, which isWebBack allows for.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.ApiConfig;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * The member page "畅心会员": an H5 page of the user-centre host for the logged-in user. Back first
 * walks back through the page's own history.
 */
public class LdVipPage extends BaseAccountView {

    private WebView webView;

    public LdVipPage(final Activity context, Handler handler, boolean isLandscape) {
        super(context);
        // Posted rather than done inline, so layout and loading happen after the constructor has
        // returned and the page is attached.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_webview_layout"), LdVipPage.this);
                webView = (WebView) ResourceUtil.findViewByName(context, "account_content_agreement", view);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                Session session = AccountApiImpl.getInstance().getCurSession();
                String url = ApiConfig.getInstance().getWelfareUrl() + "vip?gameid=" + AccountApiImpl.getInstance().getGameId();
                if (session != null) {
                    // uid is the session's sessionId and token its loginInfo, e.g.
                    // ...vip?gameid=G&uid=S&token=T; without a session only gameid is sent.
                    url += "&uid=" + session.sessionId + "&token=" + session.loginInfo;
                }
                webView.loadUrl(url);
            }
        }, 20);
    }

    /**
     * True after stepping back one page in the WebView history; false tells the caller to handle
     * back itself, including before the WebView exists.
     */
    public boolean isWebBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public String getTitle() {
        return "畅心会员";
    }

    @Override
    public void resetView() {

    }
}
