/*
 * Polls order completion on the looper given to the constructor. Message 0 calls releaseCoupon and
 * re-sends itself after 3 seconds until the parsed status is 1 or 2. It then posts
 * QueryFinishRunnable to the second handler, or QueryTimeoutRunnable once attempts run out.
 * Message 1 stops polling and resets the count.
 */
package com.ld.sdk.charge.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ld.sdk.charge.api.ChargeClient;
import com.ld.sdk.charge.entry.LdCoinQuery;

class OrderQueryHandler extends Handler {
	final OrderQueryTask outer;
	final Handler handler;

	OrderQueryHandler(OrderQueryTask outer, Looper looper, Handler handler) {
		super(looper);
		this.outer = outer;
		this.handler = handler;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Dropping queued 0 messages first keeps a single poll chain, even if message 0 is
			// sent while another is pending.
			outer.handler.removeMessages(0);
			// Post-decrement means remaining 10 allows 11 queries (10 down to 0); the check fails
			// once remaining is already -1.
			if (outer.remaining-- >= 0) {
				// 执行查询操作
				String xmlData = ChargeClient.getInstance(outer.context)
						.releaseCoupon(outer.billNo, outer.outOrderId, outer.extra);
				
				if (xmlData == null) {
					// 无数据，三秒进行下一次查询
					outer.handler.sendEmptyMessageDelayed(0, 3000);
					return;
				}
				LdCoinQuery query = LdCoinQuery.readXmlDataQuery(xmlData);
				if (query == null || (query.status != 1 && query.status != 2)) {
					// 无数据，三秒进行下一次查询
					outer.handler.sendEmptyMessageDelayed(0, 3000);
					return;
				}
				// Statuses 1 and 2 both end polling; this handler does not tell them apart.
				handler.post(new QueryFinishRunnable(this));
			} else {
				handler.post(new QueryTimeoutRunnable(this));
			}
			
			break;
		case 1:
			// 重置次数并停止轮询
			outer.remaining = 10;
			outer.handler.removeMessages(0);
			break;
		default:
			break;
		}
	}
}
