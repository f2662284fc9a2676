/*
 * Each click calls the callback's onPayClick again with the pay type and cost captured when the
 * listener was built, so the request repeats unchanged.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.api.CouponListener;

/**
 * Orders a new QR code of the same pay type.
 */
class ScanRefreshClickListener implements View.OnClickListener {

    final CouponListener callback;
    final int type;
    final int cost;

    ScanRefreshClickListener(ScanChargeView view, CouponListener callback, int type, int cost) {
        this.callback = callback;
        this.type = type;
        this.cost = cost;
    }

    @Override
    public void onClick(View v) {
        callback.onPayClick(type, cost);
    }
}
