/*
 * Confirm-button handler for the amount dialog: it starts a PayRequestThread with charge type 5
 * for the activity's order, then dismisses the activity's mLdBitDialog.
 */
package com.ld.sdk.charge;

import android.view.View;

import com.ld.sdk.charge.api.PayRequestThread;

class LdBitConfirmListener implements View.OnClickListener {
  final ChargeActivity activity;

  LdBitConfirmListener(final ChargeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    final PayRequestThread orderTask = new PayRequestThread(this.activity, 5, this.activity.chargeInfo);
    orderTask.start();
    this.activity.mLdBitDialog.dismiss();
  }
}
