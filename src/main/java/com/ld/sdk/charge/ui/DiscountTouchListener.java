/*
 * Turns touches on the view it is set on into toggles of the owner's discountSwitch.
 */
package com.ld.sdk.charge.ui;

import android.view.MotionEvent;
import android.view.View;

class DiscountTouchListener implements View.OnTouchListener {
    final ChargeListView owner;

    DiscountTouchListener(ChargeListView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press toggles; returning true for every event consumes the whole gesture, so
        // the view's own click handling never runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.discountSwitch.setChecked(!owner.discountSwitch.isChecked());
        }
        return true;
    }
}
