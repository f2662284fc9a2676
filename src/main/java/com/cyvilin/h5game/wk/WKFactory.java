/*
 * Sole creation point for IWebView: builds an OSWebView for the activity, then applies the client
 * and the default settings, in that order.
 */
package com.cyvilin.h5game.wk;

import com.cyvilin.h5game.wk.view.OSWebView;
import com.cyvilin.view.activity.AbsWebActivity;

public final class WKFactory {

	private WKFactory() {
	}

	public static IWebView createWebView(AbsWebActivity activity) {
		IWebView webView = OSWebView.create(activity);
		webView.setupClient();
		webView.defaultSetting();
		return webView;
	}
}
