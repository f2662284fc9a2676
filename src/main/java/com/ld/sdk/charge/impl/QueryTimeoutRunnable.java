/*
 * Timeout end of an OrderQueryTask poll: quits the query handler's looper, then calls the task's
 * OrderQueryCallback with false.
 */
package com.ld.sdk.charge.impl;

class QueryTimeoutRunnable implements Runnable {
	final OrderQueryHandler outer;

	QueryTimeoutRunnable(OrderQueryHandler outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// polling is over: end its thread
		outer.getLooper().quit();
		outer.outer.callback.onResult(false);
	}
}
