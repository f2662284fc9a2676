/*
 * Cancel-button click: paySCanStop first, then finish; the fail and success handlers run the same
 * two steps.
 */
package com.ld.sdk.charge;

import android.view.View;

/**
 * Closes the cashier; onDestroy then reports the result to the game.
 */
class PayCancelCallback implements View.OnClickListener {
  final ChargeActivity activity;

  PayCancelCallback(final ChargeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    this.activity.paySCanStop();
    this.activity.finish();
  }
}
