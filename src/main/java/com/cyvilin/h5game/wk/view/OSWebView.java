/*
 * A WebView that also serves as the IWebView used by a web activity. setupClient installs both
 * clients. Every link navigation goes first to BasicPlugin, then to the optional OpenUrlHandler,
 * and is otherwise loaded in place. Every resource request is offered to LoadResHandler, and each
 * finished page is reported to PageDoneHandler. The handlers live in fields that are read at
 * callback time, so their setters work before or after setupClient. The chrome client drives an
 * optional ProgressBar child, shows JS alerts as dialogs and receives activity results for file
 * choosing. dispose tears the view down for good.
 */
package com.cyvilin.h5game.wk.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyvilin.common.Log;
import com.cyvilin.h5game.handler.LoadResHandler;
import com.cyvilin.h5game.handler.OpenUrlHandler;
import com.cyvilin.h5game.handler.PageDoneHandler;
import com.cyvilin.h5game.response.ResResponse;
import com.cyvilin.h5game.wk.IWebView;
import com.cyvilin.h5game.wk.WebFileChooserClient;
import com.cyvilin.view.activity.AbsWebActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OSWebView extends WebView implements IWebView {

	private static final String TAG = "OSWebView";
	private AbsWebActivity mContext;

	private LoadResHandler mLoadResHandler;
	private OpenUrlHandler mOpenUrlHandler;
	private PageDoneHandler mPageDoneHandler;

	private ProgressBar mLoadingBar;

	private WebFileChooserClient webFileChooserClient;

	public static OSWebView create(AbsWebActivity context) {
		return new OSWebView(context);
	}

	private OSWebView(AbsWebActivity context) {
		// The view itself is built on the application context. mContext keeps the activity, which
		// dialogs, startActivity and runOnUiThread need.
		super(context.getApplicationContext(), null);
		mContext = context;

		if (android.os.Build.VERSION.SDK_INT >= 21) {
			// From API 21, http subresources inside an https page are blocked.
			getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
	}

	@Override
	public void setupClient() {
		setWebViewClient(new WebViewClient() {

			// Always returns true, so the WebView never navigates by itself. Links that no handler
			// claims, and links whose handler threw, are loaded into this same view. For example,
			// "tel:123" opens the dialer and the page stays where it is.
			@Override
			public boolean shouldOverrideUrlLoading(WebView arg0, String url) {
				try {
					if (BasicPlugin.handle(mContext, url)) {
						return true;
					}
					if (mOpenUrlHandler != null && mOpenUrlHandler.handle(url)) {
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				arg0.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling means a page whose certificate fails is not loaded at all.
				handler.cancel();
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				// If the handler returns null or throws, the request falls through to super and
				// goes to the network.
				if (mLoadResHandler != null) {
					ResResponse res = null;
					try {
						res = mLoadResHandler.handle(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (res != null) {
						// The response is built from the handler's mime type, charset and stream,
						// so the page gets local content in place of a network fetch.
						return new WebResourceResponse(res.getMime(),
								res.getCharSet(), res.getInput());
					}
				}
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after super, and only once a handler is set. A failing handler is logged
				// and does not affect the page.
				if (mPageDoneHandler != null) {
					try {
						mPageDoneHandler.handle(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Kept in a field so onActivityResult can forward file-chooser results to this same
		// client.
		webFileChooserClient = new WebFileChooserClient(mContext, OSWebView.this) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100, matching the max set in addProgressBar. At 100 the
				// bar is hidden. INVISIBLE keeps its layout space.
				if (newProgress == 100) {
					if (null != mLoadingBar
							&& View.INVISIBLE != mLoadingBar.getVisibility()) {
						mLoadingBar.setVisibility(View.INVISIBLE);
					}
				} else {
					if (null != mLoadingBar) {
						// A later load shows the bar again once progress drops below 100.
						if (View.INVISIBLE == mLoadingBar.getVisibility()) {
							mLoadingBar.setVisibility(View.VISIBLE);
						}
						mLoadingBar.setProgress(newProgress);
					}
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Uses the activity context, because a dialog cannot be shown from the application
				// context the view was built on.
				AlertDialog.Builder b = new android.app.AlertDialog.Builder(mContext,
						android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				b.setTitle("Tips:");
				b.setMessage("  " + message);
				b.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				// The dialog cannot be dismissed without pressing OK, so result.confirm always
				// runs and the page's alert call can return.
				b.setCancelable(false);
				b.create().show();
				// Returning true tells the WebView the alert is handled here, so it shows no
				// dialog of its own.
				return true;

			}
		};
		setWebChromeClient(webFileChooserClient);
	}

	@SuppressLint("NewApi")
	@Override
	public void defaultSetting() {
		// A transparent background lets the views behind the WebView show through until the page
		// paints.
		setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSetting = getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
		webSetting.setSupportMultipleWindows(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webSetting.setMediaPlaybackRequiresUserGesture(false);// 自动播放音乐
		}
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setGeolocationEnabled(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		// 支持缩放(适配到当前屏幕)
		webSetting.setSupportZoom(true);
		// 设置内置的缩放控件
		webSetting.setBuiltInZoomControls(true);
		// 隐藏原生的缩放控件
		webSetting.setDisplayZoomControls(false);
		webSetting.setAllowFileAccess(true);

		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setDefaultTextEncodingName("utf-8");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSetting.setAllowUniversalAccessFromFileURLs(false);
		} else {
			try {
				Method fileUri = webSetting.getClass().getMethod(
						"setAllowUniversalAccessFromFileURLs", Boolean.TYPE);
				if (fileUri != null) {
					fileUri.invoke(webSetting, true);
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

	private WebViewJsInterface webViewJsInterface;

	@Override
	public void addJavascriptInterface(WebViewJsInterface webViewJsInterface) {
		this.webViewJsInterface = webViewJsInterface;
		// Pages reach this object as window.FSAndroidJsInterface. The reference is also kept for
		// getWebViewJsInterface.
		addJavascriptInterface(webViewJsInterface, "FSAndroidJsInterface");
	}

	@Override
	public void setGROnClickListener(View.OnClickListener onClickListener) {
		setOnClickListener(onClickListener);
	}

	@Override
	public WebViewJsInterface getWebViewJsInterface() {
		return webViewJsInterface;
	}

	@Override
	public void setLoadResHandler(LoadResHandler handler) {
		mLoadResHandler = handler;
	}

	@Override
	public void setOpenUrlHandler(OpenUrlHandler handler) {
		mOpenUrlHandler = handler;
	}

	@Override
	public void setPageDoneHandler(PageDoneHandler handler) {
		mPageDoneHandler = handler;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (webFileChooserClient != null) {
			webFileChooserClient
					.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public Bundle getExtras() {
		// Extras come from the owning activity, not from the view.
		return mContext.getWebExtras();
	}

	@Override
	public void noScroll() {
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void addProgressBar(ProgressBar bar) {
		mLoadingBar = bar;
		// The max matches the 0 to 100 range of onProgressChanged. The bar becomes a child of this
		// WebView, so it draws over the page.
		mLoadingBar.setMax(100);
		addChild(bar);
	}
	
	@Override
	public void addChild(View view) {
		addView(view);
	}
	
	@Override
	public void removeChild(View view) {
		removeView(view);
	}
	
	@Override
	public void addTo(ViewGroup parent, ViewGroup.LayoutParams params) {
		setLayoutParams(params);
		parent.addView(this);
		Log.i("添加OSWebview");
	}

	@Override
	public void removeSelf() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null)
			parent.removeView(this);
	}

	@Override
	public void load(final String url) {
		// Posted to the UI thread, so load may be called from any thread.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadUrl(url);
			}
		});
	}

	@Override
	public void runJS(String js) {
		// Unlike load, this calls loadUrl directly, so it must run on the UI thread. The script
		// runs in the current page, and its result is discarded.
		loadUrl("javascript:" + js);
	}

	@Override
	public void syncCookie() {
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public boolean tryGoBack() {
		// Returns false when there is no history, so the caller can handle the back press itself.
		if (!canGoBack()) {
			return false;
		}
		goBack();
		return true;
	}

	@Override
	public void dispose() throws Exception {
		// The order matters. The bar and the view itself are detached and loading is stopped
		// before history, content and children are cleared. destroy comes last, and the object
		// must not be used afterward.
		if (mLoadingBar != null) {
			removeChild(mLoadingBar);
			mLoadingBar = null;
		}
		removeSelf();
		stopLoading();
		getSettings().setJavaScriptEnabled(false);
		clearHistory();
		clearView();
		removeAllViews();
		destroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public String getKitName() {
		// Names this implementation as the system WebView kit.
		return "os";
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public WebView getWebView() {
		return this;
	}
}
