/*
 * Plain coupon record without logic; amounts come both as Strings (value, payAmount,
 * minAmountText) and as ints (amountValue, discountAmount).
 */
package com.ld.sdk.charge.api;

import java.io.Serializable;

/**
 * One coupon of the order reply (couponlist/coupon); amounts are integer cents.
 */
public class Coupon implements Serializable {

    public String couponId;
    public String recordId;
    public String name;
    public String code;
    public String description;
    public int type; // 1 折扣券, 2 满减券, 4 现金券
    public String minAmountText;
    public String value;
    public String rightPrefix;
    public boolean forever;
    /**
     * Seconds held as text, so it must be parsed before any arithmetic.
     */
    public String minDate; // 秒
    public String payAmount;
    public boolean usable;
    public int amountValue;
    public int discountAmount;
    public boolean selected;
}
