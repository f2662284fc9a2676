package com.ld.sdk.charge;

import android.view.View;

import com.ld.sdk.charge.api.OrderTask;

class LdBitConfirmListener implements View.OnClickListener {
  final ChargeActivity activity;

  LdBitConfirmListener(final ChargeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    final OrderTask orderTask = new OrderTask(this.activity, 5, this.activity.chargeInfo);
    orderTask.start();
    this.activity.mLdBitDialog.dismiss();
  }
}
