/*
 * Callback with no arguments and no grant result.
 */
package com.ld.sdk.account.api;

public interface PermissionsListener {
    void callback();
}
