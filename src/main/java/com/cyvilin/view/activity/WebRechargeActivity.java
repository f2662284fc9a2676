/*
 * Shows a payment page full-screen in a WebView and reports back when the user leaves it. onCreate
 * reads the URL, order id, pay type and optional referer from the launching Intent, loads the page
 * with a Referer header and registers itself as the page's JavaScript bridge. SampleWebViewClient
 * hands links with three listed scheme prefixes to Utils.jumpUri. Once a page finishes, it injects
 * click hooks chosen by payType and hides the loading views. finish() is overridden to dismiss the
 * progress dialog and broadcast ACTION_REQUEST_PAY_STATE for the order before closing. The close
 * button, the back key and a return from a successfully opened external link all go through it.
 */
package com.cyvilin.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.SDKRepeater;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.h5game.activity.WebViewActivity;
import com.cyvilin.utils.FileUtils;
import com.cyvilin.utils.Utils;
import com.cyvilin.utils.WebViewKeyBoard;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页充值
 */

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class WebRechargeActivity extends WebViewActivity {
    /** 网络地址 */
	public static final String EXTRA_PAY_URL = "pay_url";
	
	/** 订单号 */
	public static final String EXTRA_ORDER_ID = "order_id";
	
	// Read with getIntExtra and a default of 0. A value of 0 skips script injection in
	// onPageFinished. A value of 10 also makes the WebView visible and adds the button hook.
	public static final String EXTRA_PAY_TYPE = "type";
	// Optional extra; when it is absent or empty, the Referer header falls back to SDKRepeater's
	// pay domain.
	public static final String EXTRA_REFERER = "referer";
	
	private TextView mTextBtnClose; // 关闭按钮
	private RelativeLayout mRelativeLayout;
	private String mPath ;
	private String mOrderId;
	private Dialog mProgressdialog = null; 	 //等待的progressdialog
	
	private int payType;
	
	// Set when an external scheme link was handed off successfully; onResume then finishes the
	// activity as soon as the user comes back.
	private boolean isLoadedUri = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android only accepts window feature requests
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(getRes().layout("fs_web_recharge"));

        WebViewKeyBoard.assistActivity(this);

        Intent intent = getIntent();

        mPath = intent.getStringExtra(EXTRA_PAY_URL);
		mOrderId = intent.getStringExtra(EXTRA_ORDER_ID);
		payType = intent.getIntExtra(EXTRA_PAY_TYPE, 0);

        webView = (WebView) findViewById(getRes().id("wv_recharge"));
        mRelativeLayout = (RelativeLayout) findViewById(getRes().id("rl_web_recharge_layout"));
        mTextBtnClose = (TextView) findViewById(getRes().id("tv_web_recharge_close"));

        webView.setBackgroundColor(0); // 设置背景色
        mTextBtnClose.setVisibility(View.VISIBLE);
        
        // Cancelable loading dialog; it is dismissed by cancelProgressdialog when the first page
        // finishes or when the activity finishes.
        mProgressdialog = ProgressDialog.show(this, "", "加载中...", false, true);
        if (payType == 10) {
        	webView.setVisibility(View.VISIBLE);
        }

        WebSettings mWebSettings = defaultSetting();
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mWebSettings.setAppCachePath(FileUtils.getCachePath(this));
        // 20 * 1024 * 1024 = 20,971,520 bytes.
        mWebSettings.setAppCacheMaxSize(20 * 1024 * 1024);//设置缓冲大小，我们设置的是20M

        Map<String, String> extraHeaders = new HashMap<String, String>();
		String referer = intent.getStringExtra(EXTRA_REFERER);
		extraHeaders.put("Referer", TextUtils.isEmpty(referer) ? SDKRepeater.get().getPayDomain() : referer);
		webView.loadUrl(mPath, extraHeaders);

        // Exposes this activity's @JavascriptInterface methods to page scripts under the same name
        // that the injected scripts call.
        webView.addJavascriptInterface(this, "FSAndroidJsInterface");

        webView.setWebViewClient(new SampleWebViewClient());

        mTextBtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	// Every way out runs through here, so the dialog is dismissed and the pay-state broadcast is
	// sent before the activity closes.
	@Override
	public void finish() {
		cancelProgressdialog();
		
		//充值回调
		payCallback();
		
		super.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only true after Utils.jumpUri succeeded, so resuming from the opened app closes the page
		// and triggers the pay-state broadcast via finish().
		if (isLoadedUri)
			finish();
	}
	
	// Exceptions from dismiss are caught and printed, so a failing dismissal does not stop
	// finish() from going on to the callback.
	private void cancelProgressdialog() {
		try {
			if (mProgressdialog != null && mProgressdialog.isShowing()) {
				mProgressdialog.dismiss();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Called by the script from loadOpenImageJS. The argument is ignored and only the pay-state
	// broadcast is sent, which finish() will send again later.
	@JavascriptInterface
	public void openImage(String imageUrl) {
		payCallback();
	}
	
	/** 成功支付，由Javascript发出的回调 */
	@JavascriptInterface
	public void pay_success() {
        Log.d("JavascriptInterface pay_success");
	}

	/**
	 * 页面第一个链接点击时回调openImage
     */
	private void loadOpenImageJS() {
		loadJs(String.format("(function(){var objs = document.getElementsByTagName(\"a\");objs[0].onclick=function(){window.%s.openImage(this.src);  }})()", "FSAndroidJsInterface"));
	}

	/**
	 * 页面第一个按钮点击时回调close
     */
	private void loadCloseJS() {
		loadJs(String.format("(function(){var objs = document.getElementsByTagName(\"button\");objs[0].onclick=function(){window.%s.close();}})()", "FSAndroidJsInterface"));
	}
	
	// Sends ACTION_REQUEST_PAY_STATE with the order id and pay type; does nothing when the order
	// id is null or empty.
	private void payCallback() {
		if (!TextUtils.isEmpty(mOrderId)) {
			Bundle bundle = new Bundle();
            bundle.putString("ActionCode.Argument.order", mOrderId);
            bundle.putInt("ActionCode.Argument.payType", payType);

			sendAction2Broadcast(ActionCode.ACTION_REQUEST_PAY_STATE, bundle);
		}
	}

	@Override
	public void onBackPressed() {
		setBackground();
		finish();
	}

    // Returns true for every key, so no key reaches default handling; only the back key triggers
    // an action, through onBackPressed.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("OnKeyDown:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return true;
    }

	private void setBackground() {
		// API 17 and above use setBackground; older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT > 16) {
			webView.setBackground(null);
		} else {
			webView.setBackgroundDrawable(null);
		}
	}
	
	private class SampleWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("url : "+url);
			// Links with these prefixes open outside the WebView. If the jump fails, the page is
			// closed via close(). Returning true keeps the WebView from loading the link itself.
			if (url.startsWith("alipay")
                    || url.startsWith("weixin")
					|| url.startsWith("mqqwpa")) {
				isLoadedUri = Utils.jumpUri(WebRechargeActivity.this, url, null);

				if (!isLoadedUri)
					close();

				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		/** 加载页面完成，加载布局隐藏，Progressdialog隐藏 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			// Example: payType 0 injects nothing; payType 10 injects both the link hook and the
			// button hook; any other non-zero value injects only the link hook.
			if (payType != 0) {
				loadOpenImageJS();
				
				if (payType == 10) {
					loadCloseJS();
				}
			}
			
			mRelativeLayout.setVisibility(View.GONE);
			cancelProgressdialog();
		}
	}

}
