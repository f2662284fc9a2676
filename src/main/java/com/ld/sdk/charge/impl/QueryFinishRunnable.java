/*
 * Success end of an OrderQueryTask poll: quits the query handler's looper, then calls the task's
 * OrderQueryCallback with true.
 */
package com.ld.sdk.charge.impl;

class QueryFinishRunnable implements Runnable {
	final OrderQueryHandler outer;

	QueryFinishRunnable(OrderQueryHandler outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// polling is over: end its thread
		outer.getLooper().quit();
		outer.outer.callback.onResult(true);
	}
}
