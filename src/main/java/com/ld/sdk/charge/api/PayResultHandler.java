/*
 * Handles messages on the Looper of the thread that built the PayRequestThread and turns each one
 * into UI steps. Message -100 shows the loading dialog. Any other what code is a payType: its
 * reply is dropped if the owner is cancelled, otherwise the dialog is closed and a null reply is
 * reported as a network failure. The remaining branches parse the reply text. App payments start
 * the WeChat or Alipay flow, scan payments pass the scan URL to the activity's callback, and coin
 * orders hand the parsed LdCoinResult to a starter object.
 */
package com.ld.sdk.charge.api;

import android.os.Handler;
import android.os.Message;

import com.ld.sdk.charge.entry.LdCoinResult;
import com.ld.sdk.charge.entry.Result;
import com.ld.sdk.charge.impl.AlipayRequest;
import com.ld.sdk.charge.impl.CoinOrderStarter;
import com.ld.sdk.charge.impl.CoinPollStarter;
import com.ld.sdk.charge.impl.WeiXinPayImpl;
import com.ld.sdk.charge.ui.MessageDialogs;
import com.ld.sdk.charge.util.ActivityToastUtils;

class PayResultHandler extends Handler {
	
	final PayRequestThread owner;

	PayResultHandler(PayRequestThread payRequestThread) {
		owner = payRequestThread;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == -100) { // begin
			if (owner.progressDialog != null) {
				owner.progressDialog.show();
			}
			return;
		}

		// A cancelled request shows nothing; the check also stops a second result once
		// dismissDialog has set the flag.
		if (owner.cancelled) {
			return;
		}
		owner.dismissDialog(owner.progressDialog);

		if (message.obj == null) {
			ActivityToastUtils.showToast(owner.activity, "网络连接失败，请检查网络设置");
			return;
		}
		// payType 8 has no branch, so its non-null reply only closes the dialog.
		switch (message.what) {
		case 1: {
			
			final Result resultBean = Result.readXmlDataWx(message.obj
					.toString());
			
			if (resultBean == null) {
				MessageDialogs.showMessage(owner.activity,"对不起，服务器数据错误，如需帮助请联系客服!");
				return;
			}
			if (resultBean.resultCode != 0) {
				MessageDialogs.showMessage(owner.activity,"对不起，订单错误，如需帮助请联系客服!");
				return;
			}
			WeiXinPayImpl weiXinPayImpl = new WeiXinPayImpl(owner.activity, resultBean, owner.callback);
		
			boolean flag = weiXinPayImpl.pay();
			
			// A false return from pay() is reported as a missing payment plugin.
			if (!flag) {
				MessageDialogs.showMessage(owner.activity, "找不到星河支付插件，微信支付失败！");
			}
			break;
		}
		
		case 3: {
			final Result resultBean = Result.readXmlDataAlipay(message.obj
					.toString());
			if (resultBean == null) {
				MessageDialogs.showMessage(owner.activity,"对不起，服务器数据错误，如需帮助请联系客服!");
				return;
			}
			if (resultBean.resultCode != 0) {
				MessageDialogs.showMessage(owner.activity,"对不起，订单错误，如需帮助请联系客服!");
				return;
			}
			AlipayRequest alipayRequest = new AlipayRequest(owner.activity, resultBean, owner.callback);
			alipayRequest.start();
			break;
		}

		case 2: {
			final Result resultBean = Result.readXmlDataWx(message.obj
					.toString());
			// A scan payment cannot go on without a URL to show, so a missing scanUrl counts as
			// bad server data.
			if (resultBean == null || resultBean.scanUrl == null) {
				MessageDialogs.showMessage(owner.activity,"对不起，服务器数据错误，如需帮助请联系客服!");
				return;
			}
			if (resultBean.resultCode != 0) {
				MessageDialogs.showMessage(owner.activity,"对不起，订单错误，如需帮助请联系客服!");
				return;
			}
			// Without a callback activity there is nowhere to show the code, so the flow ends
			// silently after the dialog is closed.
			if (owner.callback == null) {
				return;
			}
			owner.callback.paySCanStart(resultBean.scanUrl,
					2, owner.params.scanType);
			break;
		}
		case 4: {
			final Result resultBean = Result.readXmlDataAlipay(message.obj
					.toString());
			if (resultBean == null || resultBean.scanUrl == null) {
				MessageDialogs.showMessage(owner.activity,"对不起，服务器数据错误，如需帮助请联系客服!");
				return;
			}
			if (resultBean.resultCode != 0) {
				MessageDialogs.showMessage(owner.activity,"对不起，订单错误，如需帮助请联系客服!");
				return;
			}
			if (owner.callback == null) {
				return;
			}
			owner.callback.paySCanStart(resultBean.scanUrl,
					4, owner.params.scanType);
			break;
		}
		
		case 5: {
			// Unlike the branches above, the parsed result is passed on with no null or
			// result-code check.
			final LdCoinResult cardInfoResult = LdCoinResult.readXmlData(message.obj.toString());
			new CoinPollStarter(owner.activity, owner.params.gameId, cardInfoResult, owner.callback);
			break;
		}
		case 6:{
			final LdCoinResult cardInfoResult = LdCoinResult.readXmlData(message.obj.toString());
			new CoinOrderStarter(owner.activity, owner.params.gameId, cardInfoResult, owner.callback);
			break;
		}
			
		}
	}

}
