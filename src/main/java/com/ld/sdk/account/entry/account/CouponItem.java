/*
 * Plain holder of one coupon's fields: name, type, date flags, condition, float limit and
 * remaining amount, the games it applies to, and description text.
 */
package com.ld.sdk.account.entry.account;

import java.util.List;

public class CouponItem {
    public String name;
    public int couponType;
    public int isDate;
    public long minDate;
    public String couponCondition;
    public float maxLimit;
    public int applyType;
    public List<String> gameList;
    public String couponRight;
    public float remainingAmount;
    public int isexired;
    public String couponDesc;
}
