/*
 * Payment result callback: a code plus user, coupon and description fields.
 */
package com.ld.sdk.charge.listener;

public interface PayListener {

    void callback(int code, String uid, String couponKey, String username, String desc);
}
