/*
 * setup must run before start or stop: it starts a new HandlerThread and creates the QueryHandler
 * that both post to, with start sending message 0 and stop sending message 1. The order and
 * uiHandler go only to that handler.
 */
package com.ld.sdk.charge;

import android.os.Handler;
import android.os.HandlerThread;

import com.ld.sdk.charge.api.ChargeOrder;

/**
 * Polls the order state once a second on its own thread until it is paid or stopped.
 */
class ChargeQuery {

    final ChargeActivity activity;
    Handler handler;

    ChargeQuery(ChargeActivity activity) {
        this.activity = activity;
    }

    void setup(Handler uiHandler, ChargeOrder order) {
        HandlerThread thread = new HandlerThread("ChargeQuery");
        thread.start();
        handler = new QueryHandler(this, thread.getLooper(), order, uiHandler);
    }

    void start() {
        handler.sendEmptyMessage(0);
    }

    void stop() {
        handler.sendEmptyMessage(1);
    }
}
