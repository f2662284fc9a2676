/*
 * Reacts to the discount switch. When it turns on, it shows the deduction and the discounted
 * total, turns ldbit off and clears the coupon; when it turns off, it calls resetDiscount. In both
 * cases it then refreshes the coupon row.
 */
package com.ld.sdk.charge.ui;

import com.ld.sdk.charge.util.AmountUtils;

class DiscountSwitchListener implements SwitchListener {
    final ChargeListView owner;

    DiscountSwitchListener(ChargeListView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        owner.discountChecked = checked;
        if (owner.discountChecked) {
            int chargeAmt = Integer.parseInt(owner.order.amount);
            // Amount "1000" with discountPayAmount 850 gives a deduction of 150, shown as "-¥
            // 1.50".
            int discount = chargeAmt - owner.order.chargeResult.discountPayAmount;

            owner.discountDeductionView.setText(owner.formatAmount(discount, true));
            owner.showAmount(AmountUtils.centsToYuan(owner.order.chargeResult.discountPayAmount + ""));
            owner.ldbitSwitch.setChecked(false);
            owner.showCoupon(null);
        } else {
            owner.resetDiscount();
        }
        owner.refreshSwitchState();
    }
}
