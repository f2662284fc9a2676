/*
 * Success-button click running paySCanStop then finish; unlike PaySuccessMsgCallback it never
 * calls PayApiImpl.callBack itself.
 */
package com.ld.sdk.charge;

import android.view.View;

/**
 * Closes the cashier; onDestroy then reports the result to the game.
 */
class PaySuccessCallback implements View.OnClickListener {
  final ChargeActivity activity;

  PaySuccessCallback(final ChargeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    this.activity.paySCanStop();
    this.activity.finish();
  }
}
