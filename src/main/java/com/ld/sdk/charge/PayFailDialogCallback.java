/*
 * Error-dialog click: reports through PayApiImpl.callBack, then calls quitAll.
 */
package com.ld.sdk.charge;

import android.view.View;

/**
 * The order could not be created: reports the server's error text to the game and closes.
 */
class PayFailDialogCallback implements View.OnClickListener {
  final ChargeActivity activity;

  PayFailDialogCallback(final ChargeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    // Code 1; the message is errorDesc, a newline, then the order fields from validate(), and the
    // order id is sent as "".
    PayApiImpl.callBack(1, this.activity.chargeInfo.uid, null == this.activity.chargeInfo.coupon ? "" : this.activity.chargeInfo.coupon.code, "", this.activity.errorDesc + "\n" + this.activity.chargeInfo.validate(), "");
    this.activity.quitAll();
  }
}
