package com.ld.sdk.account.ui.accountview;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.account.entry.info.DetailsInfo;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * Adapter for the 雷币 detail rows; amount is kept as text and its sign decides the colour.
 */
public class OrdersAccountView$LdBitAdapter extends BaseAdapter {
    private List<DetailsInfo> itemList;
    final OrdersAccountView accountView;

    public OrdersAccountView$LdBitAdapter(OrdersAccountView ordersAccountView) {
        this.accountView = ordersAccountView;
    }

    @Override
    public int getCount() {
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrdersAccountView$OrdersAdapter$ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(accountView.mContext).inflate(ResourceUtil.getResourceId(accountView.mContext, "layout", "ld_account_order_item"), null);
            mViewHolder = new OrdersAccountView$OrdersAdapter$ViewHolder(this, convertView, accountView.mContext);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (OrdersAccountView$OrdersAdapter$ViewHolder) convertView.getTag();
        }
        // itemList is read here before the null check below; this only runs when getCount is above
        // zero, so the list is set by then.
        convertView.setPadding(0, 0, 0, position == itemList.size() - 1 ? CommonUtil.dip2px(accountView.mContext, 30f) : 0);

        if (itemList != null && position < itemList.size()) {
            try {
                DetailsInfo itemList = this.itemList.get(position);
                // Amounts containing "-" are shown as they are in dark grey; all others get a "+"
                // prefix and orange.
                if (itemList.amount.contains("-")) {
                    mViewHolder.amountView.setTextColor(Color.parseColor("#131313"));
                    mViewHolder.amountView.setText(itemList.amount);
                } else {
                    mViewHolder.amountView.setTextColor(Color.parseColor("#E7531D"));
                    mViewHolder.amountView.setText("+" + itemList.amount);
                }
                mViewHolder.nameView.setText(itemList.desc);
                // The pay-source field is hidden because balance entries have no payment channel.
                mViewHolder.pay_source.setVisibility(View.GONE);
                mViewHolder.timeView.setText(itemList.createtime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The divider is hidden under the last row only.
        if (itemList != null && itemList.size() - 1 == position) {
            mViewHolder.orders_line.setVisibility(View.GONE);
        } else {
            mViewHolder.orders_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Replaces the list by reference and redraws; the list is not copied.
     */
    public void updateData(List<DetailsInfo> orderItems) {
        itemList = orderItems;
        notifyDataSetChanged();
    }
}
