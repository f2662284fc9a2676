/*
 * One payment run per start, reading the owner's activity, result and handler.
 */
package com.ld.sdk.charge.impl;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Runs the Alipay app payment off the UI thread and hands its result map to the handler.
 */
class PayRunnable implements Runnable {
	final AlipayRequest owner;

	PayRunnable(AlipayRequest owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		PayTask payTask = new PayTask(owner.activity);
		// payV2 blocks until the Alipay flow ends; true asks the SDK to show its loading view.
		Map<String, String> result = payTask.payV2(owner.result.orderString, true);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		owner.handler.sendMessage(msg);
	}
}
