/*
 * Shows a title-less dialog that loads a caller-chosen web page into a WebView, with a title
 * picked from the page type, a left title-bar button that dismisses, a progress bar and an error
 * view. The caller must call setUrl before the dialog builds its view, because getContentView
 * reads both values from the arguments Bundle. initWebView wires the download, navigation, SSL,
 * error and progress callbacks before loadUrl starts the load.
 */
package com.cyvilin.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvilin.view.inner.FrameInnerViewOperator;

public class RegisterAgreementDialogFragment extends BaseFragment{

	private static final String ARGUMENT_URL = "RegisterAgreementDialogFragment.url";
	private static final String ARGUMENT_TYPE = "RegisterAgreementDialogFragment.type";
	
	private String url;
	private String type;
	
	/**
	 * Stores both values in a fresh arguments Bundle, replacing any earlier arguments;
	 * getContentView reads this Bundle, not the fields.
	 */
	public void setUrl(String type, String url) {
		Bundle arguments = new Bundle();
		arguments.putString(ARGUMENT_URL, url);
		arguments.putString(ARGUMENT_TYPE, type);
		setArguments(arguments);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// If setUrl was never called, getArguments() is null and this throws; a missing type
		// likewise makes type.equals below throw.
		url = getArguments().getString(ARGUMENT_URL);
		type = getArguments().getString(ARGUMENT_TYPE);
		// The layout id comes from the SDK theme, so every resource name looked up below must
		// exist in whichever agreement layout the theme supplies, or findViewById returns null and
		// the next call on that view throws.
		View agreementView = inflater.inflate(loadLayout(getSDKTheme().agreementLayout()), container);
		final ProgressBar progressBar = (ProgressBar) agreementView.findViewById(loadId("pb_web_load_progress"));
		View errorView = agreementView.findViewById(loadId("view_game_error_layout"));
		final WebView webView = (WebView) agreementView.findViewById(loadId("wv_register_agreement"));
		
		TextView leftBtn = (TextView) agreementView.findViewById(loadId("tv_title_bar_button_left"));
		TextView titleView = (TextView) agreementView.findViewById(loadId("tv_title_bar_title"));
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Only the two known type keys get a string resource; any other type falls back to a fixed
		// title.
		if(type.equals("user_agreement")) {
			titleView.setText(loadString("fs_platform_provision_text"));
		} else if(type.equals("privacy_policy")) {
			titleView.setText(loadString("fs_privacy_policy_text"));
		} else {
			titleView.setText("服务协议");
		}
		
		webView.getSettings().setJavaScriptEnabled(true);
		// Fully transparent, so the dialog background shows through until the page paints.
		webView.setBackgroundColor(0x00000000);
		webView.requestFocus();
		webView.setVerticalScrollBarEnabled(true);
	    initWebView(errorView, webView, progressBar, true);
		webView.loadUrl(url);
		return agreementView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(final View refreshView, final WebView webView, final ProgressBar pgbLoading, boolean isNeedLandScapeAdjust){
		// Hidden before the null check, so the error view stays hidden even when there is no
		// WebView to set up.
		refreshView.setVisibility(View.GONE);
		if (webView == null)
			return;		

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVisibility(View.VISIBLE);
		// 0 = LOAD_NORMAL
		webView.getSettings().setCacheMode(0);

		// Downloads are not handled in the WebView; the URL goes out as an ACTION_VIEW intent so
		// another app on the device handles it.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition,String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				webView.getContext().startActivity(intent);
			}
		});

		//出错时显示错误视图，点击后关闭页面

		webView.setWebViewClient(new WebViewClient() {
			//重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
				// Cancelling stops the load when the certificate check fails, so such a page is
				// not displayed.
				handler.cancel() ;
			};
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				refreshView.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				// tv_error_desc must exist inside the error view, or the lookup returns null and
				// setText throws.
				TextView errorDescTV = (TextView) refreshView.findViewById(loadId("tv_error_desc"));
				errorDescTV.setText(description);
				refreshView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						close();
					}});
				super.onReceivedError(view, errorCode, description, failingUrl);
			}});

		webView.getSettings().setJavaScriptEnabled(true);//支持javascript

		//webView中很多使用javascript的功能必须通过WebChromeClient的其他事件来处理。所以大多数需要实现WebChromeClient客户端事件。像背景应用事件。js提示对话框等等.
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onCloseWindow(WebView window) {
				FrameInnerViewOperator.getInstance().init(null, null);//重新初始化，清空之前的FrameInnerViewOperator对象
				super.onCloseWindow(window);
			}
			//截获进度条信息，实现进度条功能
			public void onProgressChanged(WebView view, int loadProgress) {	
				// Any value from 0 to 99 shows the bar and 100 hides it; for example 45 keeps it
				// visible and the final 100 removes it.
				if (loadProgress >= 0 && loadProgress < 100) {
					pgbLoading.setVisibility(View.VISIBLE);	
				} else {
					pgbLoading.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, loadProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}
		});
	}

	@Override
	protected int getThemeStyle() {		
		// A fixed platform theme, full screen with no title bar, rather than a style loaded from
		// the SDK resources.
		return android.R.style.Theme_Black_NoTitleBar_Fullscreen;
	}
	
}
