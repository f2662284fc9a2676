/*
 * Click handler tied to one success message, fixed at construction.
 */
package com.ld.sdk.charge;

import android.view.View;

/**
 * Reports the success together with its message, then closes.
 */
class PaySuccessMsgCallback implements View.OnClickListener {
  final ChargeActivity activity;
  final String message;

  PaySuccessMsgCallback(final ChargeActivity activity, final String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void onClick(final View v) {
    // Code 0; unlike the fail dialog it passes the orderId, and a null coupon sends "" as the
    // code.
    PayApiImpl.callBack(0, this.activity.chargeInfo.uid, null == this.activity.chargeInfo.coupon ? "" : this.activity.chargeInfo.coupon.code, "", this.message, this.activity.chargeInfo.orderId);
    this.activity.quitAll();
  }
}
