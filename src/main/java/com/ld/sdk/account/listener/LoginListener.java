/*
 * Login callback with a status code, a message and the resulting Session.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.Session;

public interface LoginListener {
    void callback(int code, String message, Session session);
}
