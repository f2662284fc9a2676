/*
 * Maps messages from an AlipayRequest to its callback. Message 1 carries a result map, and its
 * status picks plain success, success with a notice, no callback, or failure. Message 2 shows a
 * toast of its object, and any other message counts as failure.
 */
package com.ld.sdk.charge.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Map;

class PayResultHandler extends Handler {
	final AlipayRequest owner;
	
	PayResultHandler(AlipayRequest outer, Looper looper) {
		super(looper);
		this.owner = outer;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// msg.obj must be a Map; the String key and value types are not checked by this cast.
			PayResultParser parser = new PayResultParser(owner,
					(Map<String, String>) msg.obj);
			parser.process();
			String resultStatus = parser.getResultStatus();
			// TextUtils.equals accepts a null status, which matches none of these codes and ends
			// in payFail.
			if (TextUtils.equals(resultStatus, "9000")) {
				owner.callback.paySuccess();
			} else if (TextUtils.equals(resultStatus, "8000")) {
				owner.callback.paySuccess("本次订单已支付成功");
			} else if (TextUtils.equals(resultStatus, "6001")) {
				// 此状态不回调
			} else {
				owner.callback.payFail();
			}
		}
			break;
		case 2: {
			Toast.makeText(owner.activity, "检查结果为：" + msg.obj,
					Toast.LENGTH_SHORT).show();
		}
			break;
		default:
			owner.callback.payFail();
			break;
		}
	}
}
