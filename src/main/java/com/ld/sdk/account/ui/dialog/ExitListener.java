/*
 * A single-method listener whose onExit call carries no arguments and returns nothing.
 */
package com.ld.sdk.account.ui.dialog;

public interface ExitListener {
    void onExit();
}
