/*
 * Binds a list of Coupon objects to row views in a ListView owned by a CouponListView, reusing
 * each inflated row through a CouponViewHolder kept in the view tag. getView picks each row's
 * text, visibility, corner background and dimming from the coupon's type, usable and selected
 * flags. It then attaches a CouponClickListener, which flips selection and reports it to the
 * shared CouponListener. The coupon list is held by reference, so selection flags changed here or
 * by the click listener are read again on the next bind.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ld.sdk.charge.api.Coupon;
import com.ld.sdk.charge.api.CouponListener;
import com.ld.sdk.charge.util.AmountUtils;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    /**
     * Raw list whose elements are cast to Coupon at each access; when null, getCount reports 0 and
     * getView returns rows without filling them.
     */
    List coupons;
    CouponListener listener;
    Context context;
    /**
     * The list this adapter feeds; CouponClickListener reads its tag to detect the unusable list
     * and walks its on-screen children.
     */
    ListView listView;
    final CouponListView couponsView;

    public CouponAdapter(CouponListView couponsView, Context ctx, List coupon, CouponListener ylws2Listener, ListView listView) {
        super();
        this.couponsView = couponsView;
        this.coupons = coupon;
        this.listener = ylws2Listener;
        this.context = ctx;
        this.listView = listView;
    }
    
    /**
     * Unselects every coupon in this adapter's list but refreshes couponsView.adapter, the main
     * list's adapter, which may be a different instance; unlike getCount, this needs coupons to be
     * non-null.
     */
    public void clearSelection() {
        for (int i = 0; i < coupons.size(); i++) {
            ((Coupon)coupons.get(i)).selected = false;
        }
        couponsView.adapter.notifyDataSetChanged();
    }

    public int getCount() {
        return (coupons != null ? coupons.size() : 0);
    }

    public Object getItem(int pos) {
        // With a null list this returns the position itself, boxed, instead of a coupon.
        return coupons == null ? pos : coupons.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int pos, View old, ViewGroup parent) {
        CouponViewHolder holder;
        // A null old view means a new row: inflate it and cache its holder in the tag, so later
        // reuses of the row skip the view lookups.
        if (old == null) {
        	LayoutInflater inflater = LayoutInflater.from(couponsView.getContext());
            // The row layout is resolved by name in the host package and inflated without a
            // parent.
            old = inflater.inflate(couponsView.getResources().getIdentifier("ld_account_coupons_item", "layout", context.getPackageName()), null);
            holder = new CouponViewHolder(this, old, context);
            old.setTag(holder);
        } else {
            holder = (CouponViewHolder) old.getTag();
        }

        // Checked after inflation so a view is still returned for out-of-range positions.
        if (coupons == null || pos >= coupons.size())
            return old;

        try {
            final Coupon coupon = (Coupon) coupons.get(pos);
            // Type 1 shows typeView, hides unitView, and puts the formatted discountAmount in
            // valueView, or fixed text when the discount is 0; other types show unitView and the
            // raw value; type 4 then overwrites valueView below.
            if (coupon.type == 1) {
                holder.typeView.setText("");
                holder.typeView.setVisibility(View.VISIBLE);
                holder.unitView.setVisibility(View.GONE);
                if (coupon.discountAmount != 0) {
                    holder.valueView.setText("" + AmountUtils.formatAmount(coupon.discountAmount) + "");
                } else {
                    holder.valueView.setText("\u65e0\u95e8\u69db\uff08\u90e8\u5206\u6e38\u620f\u4e0d\u652f\u6301\u4f7f\u7528\uff09");
                }
            } else {
                holder.unitView.setVisibility(View.VISIBLE);
                holder.typeView.setVisibility(View.GONE);
                holder.unitView.setText("");
                holder.valueView.setText("" + coupon.value + "");
            }
            
            if (coupon.type == 4) {
            	holder.valueView.setText("\u4efb\u610f\u91d1\u989d\u53ef\u7528");
            	// The string forms are compared: minAmountText "100" with amountValue 100 match,
            	// so the minimum line is hidden and amountView shows the formatted "100"; with a
            	// mismatch both the minimum line and amountValue are shown.
            	if (!coupon.minAmountText.equals(coupon.amountValue+"")){
            		holder.minAmountView.setVisibility(View.VISIBLE);
            		holder.minAmountView.setText(AmountUtils.formatMinAmount(coupon.minAmountText));
            		holder.amountView.setText((AmountUtils.formatAmount(coupon.amountValue+"")));
            	}else{
            		holder.minAmountView.setVisibility(View.GONE);
                	holder.amountView.setText(AmountUtils.formatAmount(coupon.minAmountText)); 
            	}
            }else{
            	holder.minAmountView.setVisibility(View.GONE);
            	holder.amountView.setText(coupon.name);
            }
            holder.titleView.setText(coupon.description);
            // Concatenation binds tighter than the conditional, so the "" prefix only joins the
            // formatted date; appending "000" turns a seconds value into milliseconds, e.g. "12"
            // becomes "12000", which formatDate parses.
            holder.dateView.setText(coupon.forever ? "\u6709\u6548\u671f\u81f3\uff1a\u6c38\u4e45\u6709\u6548" : ""
                    + couponsView.formatDate(coupon.minDate + "000"));

            // Only types 4, 1 and 2 set a corner colour here.
            switch (coupon.type) {
                case 4:
                    holder.cornerText.setText("");
                    holder.cornerBg.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable", "ld_coupon_left_top_red_bg"));
                    break;
                case 1:
                    holder.cornerText.setText("");
                    holder.cornerBg.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable", "ld_coupon_left_top_purple_bg"));
                    break;
                case 2:
                    holder.cornerText.setText("");
                    holder.cornerBg.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable", "ld_coupon_left_top_orange_bg"));
                    break;
            }

            // An unusable coupon overrides the corner with grey and dims every text view to 0.3;
            // the usable branch restores 1.0 on each bind because recycled rows would otherwise
            // keep the dimmed alpha.
            if (!coupon.usable) {
                holder.cornerBg.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable", "ld_coupon_left_top_grey_bg"));
                holder.amountView.setAlpha(0.3f);
                holder.typeView.setAlpha(0.3f);
                holder.unitView.setAlpha(0.3f);
                holder.dateView.setAlpha(0.3f);
                holder.titleView.setAlpha(0.3f);
                holder.valueView.setAlpha(0.3f);
                holder.minAmountView.setAlpha(0.3f);
                holder.statusIcon.setImageResource(ResourceUtil.getResourceId(context, "drawable", "ld_coupon_not_available"));
            } else {
                holder.amountView.setAlpha(1.0f);
                holder.typeView.setAlpha(1.0f);
                holder.unitView.setAlpha(1.0f);
                holder.dateView.setAlpha(1.0f);
                holder.titleView.setAlpha(1.0f);
                holder.valueView.setAlpha(1.0f);
                holder.minAmountView.setAlpha(1.0f);
                holder.statusIcon.setImageResource(ResourceUtil.getResourceId(context, "drawable", "ld_coupon_discount_no_details"));
            }

            // The check icon is drawn from the selected flag, so clearSelection followed by
            // notifyDataSetChanged redraws every visible row unchecked.
            if (coupon.selected) {
                holder.checkIcon.setImageResource(ResourceUtil.getResourceId(context, "drawable", "ld_charge_selected"));
            } else {
                holder.checkIcon.setImageResource(ResourceUtil.getResourceId(context, "drawable", "ld_charge_select_default"));
            }
            holder.checkIcon.setVisibility(View.VISIBLE);

            // A new listener is attached on every bind so it captures this row's current coupon
            // and holder.
            holder.root.setOnClickListener(new CouponClickListener(this, coupon, holder));

        } catch (Exception e) {
            // Any failure while binding is only printed, and the partly filled row is still
            // returned.
            e.printStackTrace();
        }

        return old;
    }
}
