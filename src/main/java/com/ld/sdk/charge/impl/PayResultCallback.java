/*
 * Receives one pay result as a code and a message, as AppReceiver forwards them.
 */
package com.ld.sdk.charge.impl;

public interface PayResultCallback {

	void onPayResult(int code, String msg);
}
