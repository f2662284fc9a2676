/*
 * Callback with no data that lets the dialog close.
 */
package com.ld.sdk.account.adapter;

/**
 * Told after a message link of the listener or callback type was followed, so the dialog can close.
 */
public interface OnActionClickListener {
    void onActionClick();
}
