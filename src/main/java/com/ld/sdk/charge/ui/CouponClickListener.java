/*
 * Handles taps in one of two modes chosen by the constructor. With a ChargeListView owner it
 * forwards code 106 to the owner's payCallback. Otherwise it toggles a single coupon selection: in
 * the list tagged "Not_Available" it only shows a toast. Elsewhere it unselects every coupon in
 * the adapter, resets the visible check icons, sets the tapped coupon's new state and reports the
 * coupon, or null, to the listener.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.charge.api.Coupon;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.charge.util.ActivityToastUtils;

class CouponClickListener implements View.OnClickListener {
    final Coupon coupon;
    final CouponViewHolder holder;
    final CouponAdapter adapter;
    /**
     * Non-null only in pay-page mode, and onClick tests it first, because adapter, coupon and
     * holder are null in that mode.
     */
    final ChargeListView owner;

    CouponClickListener(CouponAdapter adapter, Coupon coupon, CouponViewHolder holder) {
        this.adapter = adapter;
        this.coupon = coupon;
        this.holder = holder;
        this.owner = null;
    }

    /**
     * The coupon line of the pay page: opens the coupon list.
     */
    CouponClickListener(ChargeListView owner) {
        this.adapter = null;
        this.coupon = null;
        this.holder = null;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner != null) {
            owner.payCallback.onItemClick(106);
            return;
        }
        if (adapter.listView.getTag() != null && adapter.listView.getTag().equals("Not_Available")) {
        	ActivityToastUtils.showToast((Activity) adapter.context, "");
        	return;
        }
        
        // The new state must be taken before the loop, because the tapped coupon is also in the
        // list and the loop clears it.
        boolean select = !coupon.selected;
        for (int i = 0; i < adapter.coupons.size(); i++) {
            ((Coupon)adapter.coupons.get(i)).selected = false;
            // only rows currently on screen have a child view
            View child = adapter.listView.getChildAt(i);
            // The loop runs over every coupon, which is at least as many as the visible children,
            // so every on-screen icon is reset.
            if (child == null) {
                continue;
            }
            CouponViewHolder tmpHolder = (CouponViewHolder) child.getTag();
            tmpHolder.checkIcon.setImageResource(ResourceUtil.getResourceId(adapter.context, "drawable", "ld_charge_select_default"));
        }
        
        if (select) {
            coupon.selected = true;
            adapter.listener.onCouponsChange(coupon);
        } else {
            coupon.selected = false;
            adapter.listener.onCouponsChange(null);
        }

        // Only the tapped row's icon is set directly; no notifyDataSetChanged is issued.
        if (coupon.selected) {
            holder.checkIcon.setImageResource(ResourceUtil.getResourceId(adapter.context, "drawable", "ld_charge_selected"));
        } else {
            holder.checkIcon.setImageResource(ResourceUtil.getResourceId(adapter.context, "drawable", "ld_charge_select_default"));
        }
    }
}
