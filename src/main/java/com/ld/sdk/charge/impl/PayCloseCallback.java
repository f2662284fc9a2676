/*
 * Ends the simple poll flow by closing the progress dialog and mapping the boolean result to
 * paySuccess or payFail.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.charge.api.CashierPayCallback;

class PayCloseCallback implements CoinQueryCallback{
	final CoinPollStarter outer;
	final Dialog dialog;
	final CashierPayCallback callback;
	final Activity activity;
	
	PayCloseCallback(CoinPollStarter outer, Activity activity, Dialog dialog, CashierPayCallback callback) {
		this.outer = outer;
		this.activity = activity;
		this.dialog = dialog;
		this.callback = callback;
	}
	
	@Override
	public void onResult(boolean success) {
		// The dismiss is skipped while the activity is finishing; the callback below still runs
		// either way.
		if (!activity.isFinishing()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		if (success) {
			callback.paySuccess();
		} else {
			callback.payFail();
		}
	}
}
