/*
 * Ends the order poll flow by closing the progress dialog and mapping the boolean result to
 * paySuccess or payFail.
 */
package com.ld.sdk.charge.impl;

import android.app.Dialog;

import com.ld.sdk.charge.api.CashierPayCallback;

class PayOrderCallback implements OrderQueryCallback{
	final CoinOrderStarter outer;
	final Dialog dialog;
	final CashierPayCallback callback;
	
	PayOrderCallback(CoinOrderStarter outer, Dialog dialog, CashierPayCallback callback) {
		this.outer = outer;
		this.dialog = dialog;
		this.callback = callback;
	}
	
	@Override
	public void onResult(boolean success) {
		// There is no null or finishing check here, unlike PayCloseCallback, so dialog must not be
		// null.
		dialog.dismiss();
		if(success){
			callback.paySuccess();
		}else{
			callback.payFail();
		}
	}
	
}
