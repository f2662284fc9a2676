/*
 * Single-method callback that receives a play time as an int.
 */
package com.ld.sdk.account.listener;

public interface PlayTimeListener {
    void callback(int time);
}
