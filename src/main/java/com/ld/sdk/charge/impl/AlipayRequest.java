/*
 * start runs PayRunnable on a new thread, which calls the Alipay SDK with result.orderString and
 * sends the result map as message 1 to handler. That handler, a PayResultHandler on the main
 * looper, exists from construction, so start may be called at once, and each call starts another
 * thread.
 */
package com.ld.sdk.charge.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.charge.api.CashierPayCallback;
import com.ld.sdk.charge.entry.Result;

/**
 * Starts payment work on a background thread; results are delivered to the main looper through the
 * handler.
 */
public class AlipayRequest {
	@SuppressLint("HandlerLeak")
	Handler handler = new PayResultHandler(this, Looper.getMainLooper());
	final CashierPayCallback callback;
	Activity activity;
	Result result;

	public AlipayRequest(Activity a, Result r, CashierPayCallback c) {
		this.activity = a;
		this.result = r;
		this.callback = c;
	}
	
	/**
	 * Exceptions from thread creation are only printed, so the callback is not told of them.
	 */
	public void start() {
		try {
			PayRunnable run = new PayRunnable(this);
			Thread thread = new Thread(run);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
