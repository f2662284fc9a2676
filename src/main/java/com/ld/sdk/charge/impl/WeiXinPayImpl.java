/*
 * pay picks one of two routes from the server's Result: a non-empty orderString is an H5 page
 * passed to the cashier through showWebView. Otherwise a PayReq is built from the wx fields and
 * sent with the WeChat open SDK. For that app route an AppReceiver is registered first, so the
 * result broadcast reaches WeiXinResultCallback.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.ld.sdk.charge.api.CashierPayCallback;
import com.ld.sdk.charge.entry.Result;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay of one order: the H5 page when the reply carries one, otherwise the WeChat app, whose
 * result comes back as the com.wx.charge.result broadcast.
 */
public class WeiXinPayImpl {
	final CashierPayCallback callback;
	AppReceiver receiver;
	private final Activity activity;
	private final Result result;

	public WeiXinPayImpl(Activity activity, Result result, CashierPayCallback callback) {
		this.activity = activity;
		this.result = result;
		this.callback = callback;
	}

	/**
	 * False when WeChat did not take the request.
	 */
	public boolean pay() {
		// The H5 route returns true without creating a receiver.
		if (!TextUtils.isEmpty(result.orderString)) {
			callback.showWebView(result.orderString, result.referer);
			return true;
		}
		// The app is registered, and the request is built, with the one wxId from the reply.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, result.wxId);
		api.registerApp(result.wxId);
		PayReq req = new PayReq();
		req.appId = result.wxId;
		req.partnerId = result.wxPartnerId;
		req.prepayId = result.wxPrepayId;
		req.packageValue = result.wxPackageValue;
		req.nonceStr = result.wxNonceStr;
		req.timeStamp = result.wxTimeStamp;
		req.sign = result.wxSign;
		// Registered before sendReq, so it already listens when WeChat's result comes back.
		receiver = new AppReceiver(activity, new WeiXinResultCallback(this, activity));
		// On false the receiver is removed at once and pay reports false, so the caller has no
		// receiver to unregister.
		if (!api.sendReq(req)) {
			receiver.unregister(activity);
			return false;
		}
		return true;
	}

	/**
	 * 微信广播接收者
	 */
	public static class AppReceiver extends BroadcastReceiver {

		private PayResultCallback callback;

		/**
		 * Registers itself in the constructor, so each new AppReceiver listens at once and needs
		 * exactly one unregister.
		 */
		public AppReceiver(Context context, PayResultCallback callback){
			this.callback = callback;
			register(context);
		}

		private void register(Context context) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.wx.charge.result");
			// From Android 13 a dynamically registered receiver must declare whether it is exported;
			// this one accepts in-app broadcasts only.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(this, filter);
			}
		}

		/**
		 * Throws if called twice or before registration, since the receiver is then not registered.
		 */
		public void unregister(Context context){
			context.unregisterReceiver(this);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.wx.charge.result".equals(intent.getAction())) {
				// A missing code arrives as -1.
				int code = intent.getIntExtra("code", -1);
				String msg = intent.getStringExtra("msg");
				// With a null callback the broadcast is received and ignored.
				if (null != callback) {
					callback.onPayResult(code, msg);
				}
			}
		}
	}
}
