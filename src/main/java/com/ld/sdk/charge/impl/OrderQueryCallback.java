/*
 * Gets true from QueryFinishRunnable and false from QueryTimeoutRunnable once polling ends.
 */
package com.ld.sdk.charge.impl;

interface OrderQueryCallback {

	void onResult(boolean success);
}
