/*
 * Runs the same retry loop as OrderQueryHandler, but it queries queryBillStatus with the bill
 * number and extra string. It reports through PollFinishRunnable or PollTimeoutRunnable, posted to
 * the second handler.
 */
package com.ld.sdk.charge.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ld.sdk.charge.api.ChargeClient;
import com.ld.sdk.charge.entry.LdCoinQuery;

class OrderQueryPollHandler extends Handler {
	final SimpleOrderQueryTask outer;
	final Handler handler;
	
	OrderQueryPollHandler(SimpleOrderQueryTask outer, Looper looper, Handler handler) {
		super(looper);
		this.outer = outer;
		this.handler = handler;
	}
	

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			outer.handler.removeMessages(0);
			// With remaining at n this allows n+1 queries; for example 2 gives queries at 2, 1 and
			// 0, then a timeout.
			if (outer.remaining-- >= 0) {
				// 执行查询操作
				String xmlData = ChargeClient.getInstance(outer.context)
						.queryBillStatus(outer.billNo, outer.extra);
				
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
				handler.post(new PollFinishRunnable(this));
			} else {
				handler.post(new PollTimeoutRunnable(this));
			}
			
			break;
		// Unlike OrderQueryHandler, stopping leaves remaining as it is, so a later restart
		// continues from the reduced count.
		case 1:
			// 停止轮询
			outer.handler.removeMessages(0);
			break;
		default:
			break;
		}
	}
}
