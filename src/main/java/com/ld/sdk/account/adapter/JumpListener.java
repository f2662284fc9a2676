/*
 * No-argument callback fired once a jump has been done.
 */
package com.ld.sdk.account.adapter;

/**
 * Told after a message link of the listener or callback type was followed.
 */
public interface JumpListener {
    void onJump();
}
