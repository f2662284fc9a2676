/*
 * Single no-argument callback, onExit, stored by ExitGiftDialog.setGiftListener.
 */
package com.ld.sdk.account.ui.dialog;

/**
 * Told when the player leaves the game through the exit/gift dialog.
 */
public interface GiftListener {
    void onExit();
}
