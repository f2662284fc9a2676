/*
 * Polls the server for an order's payment status, one query per message 0, and decides when to
 * stop. The query runs synchronously on the looper given to the constructor. A parsed reply with
 * state 0 posts QuerySuccess to the separate handler and schedules nothing more, which ends
 * polling. Any other outcome sends message 0 to ChargeQuery's handler one second later. Message 1
 * cancels pending polls. The failure count and the WeChat flag are shared fields of
 * activity.activity, so the query screen and this handler read and reset the same values.
 */
package com.ld.sdk.charge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ld.sdk.charge.api.ChargeClient;
import com.ld.sdk.charge.api.ChargeOrder;
import com.ld.sdk.charge.entry.Query;

class QueryHandler extends Handler {

    final ChargeQuery     activity;
    final ChargeOrder     order;
    final Handler handler;

    QueryHandler(ChargeQuery activity, Looper looper, ChargeOrder order, Handler handler) {
        super(looper);
        this.activity = activity;
        this.order = order;
        this.handler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // Clearing queued polls before rescheduling keeps duplicate poll messages from piling
            // up on ChargeQuery's handler.
            this.activity.handler.removeMessages(0);
            String response = ChargeClient.getInstance(
                    activity.activity).queryOrder(order);
            if (response != null) {
                Query resultQuery = Query.readXmlDataQuery(response);
                if (resultQuery != null && resultQuery.state == 0) {
                    this.handler.post(new QuerySuccess(this));
                } else {
                    // Failures are counted only while isWeChatReturn is set. The 21st counted
                    // failure makes the count 21, which exceeds 20, so the flag and count reset,
                    // the query dialog closes and the WeChat dialog opens; polling still continues
                    // after that.
                    if (activity.activity.isWeChatReturn) {
                        activity.activity.queryCount++;
                    }
                    if (activity.activity.queryCount > 20) {
                        activity.activity.isWeChatReturn = false;
                        activity.activity.queryCount = 0;
                        if (activity.activity.queryDialog != null
                            && activity.activity.queryDialog.isShowing()) {
                            activity.activity.queryDialog.dismiss();
                        }
                        activity.activity.showWeChatDialog();
                    }
                    this.activity.handler.sendEmptyMessageDelayed(0, 1000);
                }
            } else {
                // A null reply, from a network error or a non-200 status, is counted exactly like
                // an unsuccessful state.
                if (activity.activity.isWeChatReturn) {
                    activity.activity.queryCount++;
                }
                if (activity.activity.queryCount > 20) {
                    activity.activity.isWeChatReturn = false;
                    activity.activity.queryCount = 0;
                    if (activity.activity.queryDialog != null
                        && activity.activity.queryDialog.isShowing()) {
                        activity.activity.queryDialog.dismiss();
                    }
                    activity.activity.showWeChatDialog();
                }
                this.activity.handler.sendEmptyMessageDelayed(0, 1000);
            }
            break;
        case 1:
            this.activity.handler.removeMessages(0);
            break;
        }
    }
}
