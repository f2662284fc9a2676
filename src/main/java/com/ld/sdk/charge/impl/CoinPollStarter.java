/*
 * Follows the same checks as CoinOrderStarter but polls through SimpleOrderQueryTask with the bill
 * number and extra string. It reports through PayCloseCallback, which also gets the activity so it
 * can skip the dismiss while the activity is finishing.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.ld.sdk.charge.api.CashierPayCallback;
import com.ld.sdk.charge.entry.LdCoinResult;
import com.ld.sdk.charge.util.ActivityToastUtils;
import com.ld.sdk.charge.util.DialogUtil;

public class CoinPollStarter {

	public CoinPollStarter(Activity a, String extra, LdCoinResult result, CashierPayCallback callback) {
		if (callback == null) {
			ActivityToastUtils.showToast(a, "订单参数不合法");
			return;
		}

		if (result == null) {
			callback.payAlert("网络连接失败，请检查网络设置");
			return;
		}

		// A null or empty bill number counts as failure even with status 1 and is reported with
		// the server's message.
		if(result.status == 1 && result.billNo != null && !result.billNo.equals("")) {
			Dialog dialog = DialogUtil.createDialog(a, "正在获取商品...", false);

			SimpleOrderQueryTask task = new SimpleOrderQueryTask(this);
			task.init(a, new Handler(), result.billNo, extra, new PayCloseCallback(this, a, dialog,callback));
			task.start();
		}else{
			callback.payAlert(result.msg);
		}
	}


}
