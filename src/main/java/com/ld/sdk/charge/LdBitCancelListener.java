/*
 * Click handler that dismisses the activity's mLdBitDialog, which must already exist when the
 * click comes.
 */
package com.ld.sdk.charge;

import android.view.View;

class LdBitCancelListener implements View.OnClickListener {
  final ChargeActivity activity;

  LdBitCancelListener(final ChargeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    this.activity.mLdBitDialog.dismiss();
  }
}
