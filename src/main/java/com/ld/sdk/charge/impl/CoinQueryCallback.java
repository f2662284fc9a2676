/*
 * Gets true from PollFinishRunnable and false from PollTimeoutRunnable once polling ends.
 */
package com.ld.sdk.charge.impl;

interface CoinQueryCallback {

	void onResult(boolean success);
}
