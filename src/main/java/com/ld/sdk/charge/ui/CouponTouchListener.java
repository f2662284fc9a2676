/*
 * Handles touches on the ldbit switch. On a press with a balance of at least 100, it toggles the
 * switch, or forces it on when a coupon is selected and the switch is off. Presses with a lower
 * balance do nothing, and every event is consumed.
 */
package com.ld.sdk.charge.ui;

import android.view.MotionEvent;
import android.view.View;

class CouponTouchListener implements View.OnTouchListener {
    final ChargeListView owner;

    CouponTouchListener(ChargeListView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int ldbitBalance;
            try {
                ldbitBalance = Integer.parseInt(owner.order.chargeResult.ldbitBalance); //雷币余额
            } catch (NumberFormatException e) {
                // An unparsable balance counts as not enough, as in ChargeListView.
                ldbitBalance = 0;
            }
            if (ldbitBalance < 100) {
            } else {
                if (owner.selectedCoupon != null && !owner.ldbitSwitch.isChecked()) {
                    owner.ldbitSwitch.setChecked(true);
                } else {
                    owner.ldbitSwitch.setChecked(!owner.ldbitSwitch.isChecked());
                }
            }
        }
        return true;
    }
}
