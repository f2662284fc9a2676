package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Row views of ld_account_order_item; shared by the bill and the 雷币 detail adapters.
 */
class OrdersAccountView$OrdersAdapter$ViewHolder {
    final BaseAdapter adapter;
    TextView amountView, nameView, pay_source, timeView;
    View orders_line;

    OrdersAccountView$OrdersAdapter$ViewHolder(BaseAdapter adapter, View convertView, Context context) {
        this.adapter = adapter;
        amountView = (TextView) ResourceUtil.findView(context, "amountView", convertView);
        nameView = (TextView) ResourceUtil.findView(context, "nameView", convertView);
        pay_source = (TextView) ResourceUtil.findView(context, "pay_source", convertView);
        timeView = (TextView) ResourceUtil.findView(context, "timeView", convertView);
        orders_line = ResourceUtil.findView(context, "orders_line", convertView);
    }
}
