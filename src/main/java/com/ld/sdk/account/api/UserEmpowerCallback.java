/*
 * A single-method callback that passes one boolean result to whoever implements it.
 */
package com.ld.sdk.account.api;

public interface UserEmpowerCallback {
    void callback(boolean isEmpower);
}
