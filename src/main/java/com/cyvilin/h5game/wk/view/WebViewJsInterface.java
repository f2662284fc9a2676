/*
 * Declares the native operations a WebView page can call from JavaScript, adding login, logout,
 * generic method calls, URL loading, payment, player data and customer service to the inherited
 * scheme interface.
 */
package com.cyvilin.h5game.wk.view;

import android.webkit.JavascriptInterface;

import com.cyvilin.view.activity.SchemeWebViewJsInterface;

public interface WebViewJsInterface extends SchemeWebViewJsInterface{
	// 原生能力
	@JavascriptInterface
	public void login();

	@JavascriptInterface
	public void logout();

	@JavascriptInterface
	public void reLogin();

	@JavascriptInterface
	public void callMethod(String json, String callback);
	
	@JavascriptInterface
	public void loadUrl(String url);

	@JavascriptInterface
	public void pay(String orderId, int amount, String productId,
			String productName, String productDesc, String extension,
			int interval, String callback, String currency, String rad);

	@JavascriptInterface
	public void submitPlayerData(String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName, int type, String ext);
	
	@JavascriptInterface
	public void openCustomerService(int type);
}
