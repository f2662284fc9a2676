package com.ld.sdk.charge.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.ld.sdk.charge.api.PayCallback2;
import com.ld.sdk.charge.entry.Result;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay of one order: the H5 page when the reply carries one, otherwise the WeChat app, whose
 * result comes back as the com.wx.charge.result broadcast.
 */
public class WeiXinPayImpl {
	final PayCallback2 callback;
	WeiXinPayImpl$AppReceiver receiver;
	private final Activity activity;
	private final Result result;

	public WeiXinPayImpl(Activity activity, Result result, PayCallback2 callback) {
		this.activity = activity;
		this.result = result;
		this.callback = callback;
	}

	/**
	 * False when WeChat did not take the request.
	 */
	public boolean pay() {
		if (!TextUtils.isEmpty(result.orderString)) {
			callback.showWebView(result.orderString, result.referer);
			return true;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(activity, result.wxId);
		api.registerApp(result.wxId);
		PayReq req = new PayReq();
		req.appId = result.wxId;
		req.partnerId = result.wxPartnerId;
		req.prepayId = result.wxPrepayId;
		req.packageValue = result.wxPackageValue;
		req.nonceStr = result.wxNonceStr;
		req.timeStamp = result.wxTimeStamp;
		req.sign = result.wxSign;
		receiver = new WeiXinPayImpl$AppReceiver(activity, new WeiXinResultCallback(this, activity));
		if (!api.sendReq(req)) {
			receiver.unregister(activity);
			return false;
		}
		return true;
	}
}
