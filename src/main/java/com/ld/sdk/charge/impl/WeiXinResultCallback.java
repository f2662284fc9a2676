/*
 * Turns a WeChat pay result code into a cashier callback and then unregisters the result receiver,
 * whatever the code.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;

class WeiXinResultCallback implements PayResultCallback {

	final WeiXinPayImpl impl;
	final Activity activity;

	WeiXinResultCallback(WeiXinPayImpl impl, Activity activity) {
		this.impl = impl;
		this.activity = activity;
	}

	@Override
	public void onPayResult(int code, String msg) {
		switch (code) {
		case 0:
			impl.callback.paySuccess();
			break;
		case -1:
			impl.callback.payAlert("请使用正式版APK，微信签名错误！");
			break;
		case -3:
			impl.callback.payAlert(msg);
			break;
		// Any other code gives no callback, but the receiver is still unregistered below.
		default:
			break;
		}
		impl.receiver.unregister(activity);
	}

}
