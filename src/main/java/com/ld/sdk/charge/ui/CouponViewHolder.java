/*
 * Looks up and keeps the views of one coupon row, each found by its id name through ResourceUtil
 * when the holder is built. root keeps the row view itself.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Views of one ld_account_coupons_item row; the account coupon list uses the same ids.
 */
class CouponViewHolder {
    TextView typeView;
    TextView unitView;
    TextView valueView;
    TextView minAmountView;
    TextView amountView;
    TextView titleView;
    TextView dateView;
    TextView cornerText;
    View cornerBg;
    ImageView statusIcon;
    ImageView checkIcon;
    View root;

    CouponViewHolder(CouponAdapter adapter, View view, Context context) {
        root = view;
        // Field names and ids differ here: typeView holds the coupon_discount_unit view and
        // unitView holds the coupon_currency_unit view.
        typeView = (TextView) ResourceUtil.findView(context, "coupon_discount_unit", view);
        unitView = (TextView) ResourceUtil.findView(context, "coupon_currency_unit", view);
        // valueView is the coupon_condition view and minAmountView is the coupon_balance view, so
        // set their texts by what the ids show.
        valueView = (TextView) ResourceUtil.findView(context, "coupon_condition", view);
        minAmountView = (TextView) ResourceUtil.findView(context, "coupon_balance", view);
        amountView = (TextView) ResourceUtil.findView(context, "coupon_amount", view);
        // titleView is the coupon_desc view, not a separate title id.
        titleView = (TextView) ResourceUtil.findView(context, "coupon_desc", view);
        dateView = (TextView) ResourceUtil.findView(context, "coupon_date", view);
        cornerText = (TextView) ResourceUtil.findView(context, "coupon_corner_text", view);
        cornerBg = ResourceUtil.findView(context, "coupon_corner_bg", view);
        statusIcon = (ImageView) ResourceUtil.findView(context, "coupon_status_icon", view);
        checkIcon = (ImageView) ResourceUtil.findView(context, "coupon_check_icon", view);
    }
}
