/*
 * Adapts a list of coupons into list rows, one recycled view per row. Each bind runs the item
 * through CommonUtil.convertCoupon, then sets the symbol, condition, amount, type badge, fade
 * level, background art and expiry text from its couponType, isexired and isDate fields.
 * couponType 1, 2 and 4 get their own label and badge colour; an expired coupon overrides the
 * badge with grey. The list may be null until updateData supplies one, and isShowDetailsIcon,
 * fixed at construction, picks between two sets of background drawables.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.NumberUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

public class CouponsAdapter extends BaseAdapter {

    /**
     * Used for every inflate and resource lookup by name, so it must be able to resolve the layout
     * and drawable names used below.
     */
    Context mContext;
    private List<CouponItem> itemList;
    /**
     * Picks between the two background drawable sets in getView; it cannot be changed after
     * construction.
     */
    private boolean isShowDetailsIcon;

    public CouponsAdapter(Context context, List<CouponItem> items, boolean showDetailsIcon) {
        this.mContext = context;
        this.itemList = items;
        isShowDetailsIcon = showDetailsIcon;
    }

    /**
     * Replaces the list reference instead of copying it, then redraws every row; passing null
     * makes getCount return 0.
     */
    public void updateData(List<CouponItem> list) {
        this.itemList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Needs a non-null list and an index below getCount.
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (convertView == null) {
            // The layout id is looked up by name at run time, so the name must match a layout in
            // the resources.
            convertView = View.inflate(mContext, ResourceUtil.getId(mContext, "layout", "ld_account_coupons_item"), null);
            // The holder is kept as the view's tag so a recycled view skips the view lookups.
            holder = new CouponViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        // Only the last row gets 30dp of bottom padding. Every other row is reset to 0, because a
        // recycled view may have been the last row before.
        convertView.setPadding(0,0,0,position == itemList.size() - 1 ? CommonUtil.dip2px(mContext, 30.0f) : 0);
        // Guards the bind. A position past the list end returns the view with only its padding
        // set.
        if (itemList != null && position < itemList.size()) {
            try {
                CouponItem couponItem = CommonUtil.convertCoupon(itemList.get(position));
                // couponType 1 shows the discount mark and a cap line: a nonzero maxLimit gives
                // the capped text, and 0 gives the no-threshold text. Every other type shows the
                // currency sign and the minimum-spend condition.
                if (couponItem.couponType == 1) {
                    holder.discountText.setText("折");
                    holder.discountText.setVisibility(View.VISIBLE);
                    holder.currencyText.setVisibility(View.GONE);
                    if (couponItem.maxLimit != 0) {
                        holder.conditionText.setText("最高抵扣" + NumberUtil.formatAmount(couponItem.maxLimit) + "元");
                    } else {
                        holder.conditionText.setText("无门槛（部分游戏不支持使用）");
                    }
                } else {
                    holder.currencyText.setVisibility(View.VISIBLE);
                    holder.discountText.setVisibility(View.GONE);
                    holder.currencyText.setText("￥");
                    holder.conditionText.setText("满 " + couponItem.couponCondition + " 元可用");
                }
                // Runs after the branch above, so for type 4 it replaces the minimum-spend text.
                // The amount shows couponRight instead of the name.
                if (couponItem.couponType == 4) {
                    holder.conditionText.setText("任意金额可用");
                    // couponRight and remainingAmount are compared as text. For example,
                    // couponRight "50" with 20 remaining gives "20" ≠ "50", so the balance line
                    // appears; when they print the same, it is hidden.
                    if (!couponItem.couponRight.equals("" + couponItem.remainingAmount)) {
                        holder.balanceText.setVisibility(View.VISIBLE);
                        holder.balanceText.setText("余额: " + NumberUtil.formatAmount(couponItem.remainingAmount));
                        holder.amountText.setText(NumberUtil.formatAmountString(couponItem.couponRight));
                    } else {
                        holder.balanceText.setVisibility(View.GONE);
                        holder.amountText.setText(NumberUtil.formatAmountString(couponItem.couponRight));
                    }
                } else {
                    // Each bind sets the balance visibility, so a recycled type-4 row does not
                    // keep its balance line.
                    holder.balanceText.setVisibility(View.GONE);
                    holder.amountText.setText(couponItem.name);
                }
                switch (couponItem.couponType) {
                    case 1:
                        holder.typeText.setText("折扣券");
                        holder.typeBadge.setBackgroundResource(ResourceUtil.getId(mContext, "drawable", "ld_coupon_left_top_purple_bg"));
                        break;
                    case 2:
                        holder.typeText.setText("满减券");
                        holder.typeBadge.setBackgroundResource(ResourceUtil.getId(mContext, "drawable", "ld_coupon_left_top_orange_bg"));
                        break;
                    case 4:
                        holder.typeText.setText("现金券");
                        holder.typeBadge.setBackgroundResource(ResourceUtil.getId(mContext, "drawable", "ld_coupon_left_top_red_bg"));
                        break;
                }
                // Comes after the type switch so that the grey badge replaces the type colour for
                // expired coupons.
                if (couponItem.isexired == 1) {//已过期
                    holder.typeBadge.setBackgroundResource(ResourceUtil.getId(mContext, "drawable", "ld_coupon_left_top_grey_bg"));
                    holder.amountText.setAlpha(0.3f);
                    holder.discountText.setAlpha(0.3f);
                    holder.currencyText.setAlpha(0.3f);
                    holder.expireText.setAlpha(0.3f);
                    holder.descText.setAlpha(0.3f);
                    holder.conditionText.setAlpha(0.3f);
                    holder.balanceText.setAlpha(0.3f);
                    // Together with the expiry flag, this picks one of four background drawables.
                    if (isShowDetailsIcon) {
                        holder.backgroundImage.setImageResource(ResourceUtil.getId(mContext, "drawable", "ld_coupon_no_discount"));
                    } else {
                        holder.backgroundImage.setImageResource(ResourceUtil.getId(mContext, "drawable", "ld_coupon_no_details_discount"));
                    }
                } else {
                    // Alpha is reset to full on every non-expired bind, because a recycled view
                    // may still be faded from an expired coupon.
                    holder.amountText.setAlpha(1f);
                    holder.discountText.setAlpha(1f);
                    holder.currencyText.setAlpha(1f);
                    holder.expireText.setAlpha(1f);
                    holder.descText.setAlpha(1f);
                    holder.conditionText.setAlpha(1f);
                    holder.balanceText.setAlpha(1f);
                    if (isShowDetailsIcon) {
                        holder.backgroundImage.setImageResource(ResourceUtil.getId(mContext, "drawable", "ld_coupon_discount"));
                    } else {
                        holder.backgroundImage.setImageResource(ResourceUtil.getId(mContext, "drawable", "ld_coupon_discount_no_details"));
                    }
                }
                holder.descText.setText(couponItem.couponDesc);
                // isDate 0 means no end date is shown. Otherwise, three zeros are appended to
                // minDate as text before formatting: 1700000000 becomes "1700000000000", the value
                // times 1000.
                if (couponItem.isDate == 0) {
                    holder.expireText.setText("有效期至：永久有效");
                } else {
                    holder.expireText.setText("有效期至：" + CommonUtil.formatDate(couponItem.minDate + "000"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

}
