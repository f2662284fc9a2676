/*
 * Forwards ldbit switch changes to setLdbitChecked, then refreshes the coupon row and notice to
 * match.
 */
package com.ld.sdk.charge.ui;

class LdbitSwitchListener implements SwitchListener {
    final ChargeListView owner;

    LdbitSwitchListener(ChargeListView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        owner.ldbitChecked = checked;
        owner.setLdbitChecked(checked);
        owner.refreshSwitchState();
    }
}
