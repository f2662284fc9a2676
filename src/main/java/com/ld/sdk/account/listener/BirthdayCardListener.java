/*
 * Callback that hands its implementer a message string and an int value.
 */
package com.ld.sdk.account.listener;

public interface BirthdayCardListener {
    void callback(String message, int value);
}
