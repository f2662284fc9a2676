/*
 * init keeps the query inputs and builds an OrderQueryHandler on a new HandlerThread, passing it
 * this task and the caller's UI handler. start posts message 0 to that handler, so init must come
 * first, and each init starts another thread.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Polls the coupon release on its own thread; the result is posted to the caller's handler.
 */
class OrderQueryTask {
	Handler handler;
	/**
	 * Set to 10 here; this class never changes it.
	 */
	int remaining = 10;
	Context context;
	String billNo;
	String outOrderId;
	String extra;
	OrderQueryCallback callback;

	OrderQueryTask(CoinOrderStarter outer) {
	}

	void init(Activity activity, Handler uiHandler, String billNo, String outOrderId, String extra, OrderQueryCallback callback) {
		this.context = activity;
		this.billNo = billNo;
		this.outOrderId = outOrderId;
		this.extra = extra;
		this.callback = callback;
		HandlerThread thread = new HandlerThread("OrderQueryTask");
		thread.start();
		handler = new OrderQueryHandler(this, thread.getLooper(), uiHandler);
	}

	void start() {
		handler.sendEmptyMessage(0);
	}
}
