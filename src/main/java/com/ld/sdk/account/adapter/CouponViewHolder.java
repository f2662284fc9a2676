/*
 * Looks up every text and image of a coupon card once, so CouponsAdapter can fill reused cards
 * without searching again.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Views of one coupon card (ld_account_coupons_item).
 */
class CouponViewHolder {
    TextView discountText;
    TextView currencyText;
    TextView conditionText;
    TextView balanceText;
    TextView amountText;
    /**
     * typeText is the corner label view coupon_corner_text; typeBadge below is its background,
     * coupon_corner_bg.
     */
    TextView typeText;
    /**
     * expireText reads from coupon_date.
     */
    TextView expireText;
    TextView descText;
    View typeBadge;
    /**
     * backgroundImage is the coupon_status_icon view, not the card background.
     */
    ImageView backgroundImage;

    /**
     * Needs the adapter's mContext to be set before any card is built.
     */
    CouponViewHolder(CouponsAdapter adapter, View view) {
        Context context = adapter.mContext;
        discountText = (TextView) ResourceUtil.findView(context, "coupon_discount_unit", view);
        currencyText = (TextView) ResourceUtil.findView(context, "coupon_currency_unit", view);
        conditionText = (TextView) ResourceUtil.findView(context, "coupon_condition", view);
        balanceText = (TextView) ResourceUtil.findView(context, "coupon_balance", view);
        amountText = (TextView) ResourceUtil.findView(context, "coupon_amount", view);
        typeText = (TextView) ResourceUtil.findView(context, "coupon_corner_text", view);
        expireText = (TextView) ResourceUtil.findView(context, "coupon_date", view);
        descText = (TextView) ResourceUtil.findView(context, "coupon_desc", view);
        typeBadge = ResourceUtil.findView(context, "coupon_corner_bg", view);
        backgroundImage = (ImageView) ResourceUtil.findView(context, "coupon_status_icon", view);
    }
}
