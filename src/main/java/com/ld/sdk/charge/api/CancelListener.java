/*
 * Tied to one PayRequestThread; each dialog cancel sets that thread's cancelled flag, and nothing
 * here resets it.
 */
package com.ld.sdk.charge.api;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final PayRequestThread owner;

    CancelListener(PayRequestThread owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // a result arriving after the user cancelled is dropped
        owner.cancelled = true;
    }
}
