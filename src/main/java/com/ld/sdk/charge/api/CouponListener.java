/*
 * Callbacks for a coupon change, an item click and a pay click.
 */
package com.ld.sdk.charge.api;

public interface CouponListener {

    void onCouponsChange(Coupon coupon);

    void onItemClick(int itemId);

    void onPayClick(int chargeId, int channelType);
}
