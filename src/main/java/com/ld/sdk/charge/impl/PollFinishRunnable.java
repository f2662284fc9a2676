/*
 * Success end of a SimpleOrderQueryTask poll: quits the poll handler's looper, then calls the
 * task's CoinQueryCallback with true.
 */
package com.ld.sdk.charge.impl;

class PollFinishRunnable implements Runnable {
	final OrderQueryPollHandler outer;

	PollFinishRunnable(OrderQueryPollHandler outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// polling is over: end its thread
		outer.getLooper().quit();
		outer.outer.callback.onResult(true);
	}
}
