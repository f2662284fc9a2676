/*
 * Payment result callback that also reports the amount and order id.
 */
package com.ld.sdk.charge.listener;

public interface PayOrderIdListener {

    void callback(int code, String uid, String couponKey, String username, String amount, String orderId);
}
