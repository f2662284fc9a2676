/*
 * Kinds of grid entries; count callbacks find their cell by this value.
 */
package com.ld.sdk.account.adapter;

public enum FunctionType {
    TYPE_PACKAGE,
    TYPE_COUPON,
    TYPE_LDBIT,
    TYPE_VIP,
    TYPE_SETTING,
    TYPE_PUBLIC_ACCOUNT,
    TYPE_YUN_PHONE,
    TYPE_H5
}
