/*
 * Contract for the page view wrapper used by the web activity. It covers client and settings
 * setup, the JavaScript bridge, the resource, navigation and page-done hooks, and placement in the
 * view tree. It also covers loading URLs, running script, back navigation, cookies and lifecycle.
 * WKFactory.createWebView returns instances with setupClient and defaultSetting already applied,
 * so callers need not repeat them. The host activity forwards onActivityResult, onResume and
 * onPause here.
 */
package com.cyvilin.h5game.wk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cyvilin.h5game.handler.LoadResHandler;
import com.cyvilin.h5game.handler.OpenUrlHandler;
import com.cyvilin.h5game.handler.PageDoneHandler;
import com.cyvilin.h5game.wk.view.WebViewJsInterface;

public interface IWebView {

	void setupClient();

	void defaultSetting();

	void addJavascriptInterface(WebViewJsInterface webViewJsInterface);

	WebViewJsInterface getWebViewJsInterface();

	void setGROnClickListener(View.OnClickListener onClickListener);

	void setLoadResHandler(LoadResHandler handler);

	void setOpenUrlHandler(OpenUrlHandler handler);

	void setPageDoneHandler(PageDoneHandler handler);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	Bundle getExtras();

	void noScroll();

	void addProgressBar(ProgressBar bar);

	void addChild(View view);

	void removeChild(View view);

	void addTo(ViewGroup parent, ViewGroup.LayoutParams params);

	void removeSelf();

	void load(String url);

	void runJS(String js);

	void syncCookie();

	boolean tryGoBack();

	void dispose() throws Exception;

	void onResume();

	void onPause();

	String getKitName();

	WebView getWebView();
}
