/*
 * Receives a SwitchButton's new state after each notified change.
 */
package com.ld.sdk.charge.ui;

public interface SwitchListener {

    void onCheckedChanged(SwitchButton button, boolean checked);
}
