/*
 * Turns the panel's state into one onPayClick(type, mode) call. A zero-cash coupon sends (6, 0)
 * and ldbit on and enough sends (5, 1). Otherwise the selected type goes with mode 1 when ldbit is
 * on, 2 for the discount and 0 when nothing is active. Without an adapter nothing is sent.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

class PayClickListener implements View.OnClickListener {
    final ChargeListView owner;

    PayClickListener(ChargeListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.adapter != null) {
            if (!owner.zeroCashCoupon) {
                if (owner.ldbitSwitch.isChecked() && owner.ldbitEnough) {
                    owner.payCallback.onPayClick(5, 1);
                } else {
                    if (owner.ldbitSwitch.isChecked()) {
                        owner.payCallback.onPayClick(owner.adapter.getSelectedType(), 1);
                    } else if (owner.discountSwitch.isChecked() && owner.discountChecked) {
                        owner.payCallback.onPayClick(owner.adapter.getSelectedType(), 2);
                    } else {
                        owner.payCallback.onPayClick(owner.adapter.getSelectedType(), 0);
                    }
                }
            } else {
                owner.payCallback.onPayClick(6, 0);
            }
        }
    }
}
