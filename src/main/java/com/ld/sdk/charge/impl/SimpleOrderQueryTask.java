/*
 * init keeps the bill inputs and builds an OrderQueryPollHandler on a new HandlerThread, passing
 * it this task and the caller's UI handler. start posts message 0, so init must come first. Unlike
 * OrderQueryTask, it has no outOrderId.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Polls the bill status on its own thread; the result is posted to the caller's handler.
 */
class SimpleOrderQueryTask {
	Handler handler;
	int remaining = 10;
	Context context;
	String billNo;
	String extra;
	CoinQueryCallback callback;

	SimpleOrderQueryTask(CoinPollStarter outer) {
	}

	void init(Activity activity, Handler uiHandler, String billNo, String extra, CoinQueryCallback callback) {
		this.context = activity;
		this.billNo = billNo;
		this.extra = extra;
		this.callback = callback;
		HandlerThread thread = new HandlerThread("SimpleOrderQueryTask");
		thread.start();
		handler = new OrderQueryPollHandler(this, thread.getLooper(), uiHandler);
	}

	void start() {
		handler.sendEmptyMessage(0);
	}
}
