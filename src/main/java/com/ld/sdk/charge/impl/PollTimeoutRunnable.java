/*
 * Timeout end of a SimpleOrderQueryTask poll: quits the poll handler's looper, then calls the
 * task's CoinQueryCallback with false.
 */
package com.ld.sdk.charge.impl;

class PollTimeoutRunnable implements Runnable {
	final OrderQueryPollHandler outer;

	PollTimeoutRunnable(OrderQueryPollHandler outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// polling is over: end its thread
		outer.getLooper().quit();
		outer.outer.callback.onResult(false);
	}
}
