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
 * Adapter for game bill rows; amounts arrive in fen as text.
 */
public class OrdersAccountView$OrdersAdapter extends BaseAdapter {
    private List<DetailsInfo> itemList;
    final OrdersAccountView accountView;

    public OrdersAccountView$OrdersAdapter(OrdersAccountView ordersAccountView) {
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
        convertView.setPadding(0, 0, 0, position == itemList.size() - 1 ? CommonUtil.dip2px(accountView.mContext, 30f) : 0);
        if (itemList != null && position < itemList.size()) {
            try {
                DetailsInfo itemList = this.itemList.get(position);
                // Rows whose description contains "雷币充值" show the raw amount with "+"; other rows
                // are converted from fen.
                if (itemList.desc.contains("雷币充值")) {
                    mViewHolder.amountView.setTextColor(Color.parseColor("#E7531D"));
                    mViewHolder.amountView.setText("+" + itemList.amount);
                } else {                              //分转换成元
                    // Example: "1999" becomes 19.99 and is shown as "-19.99". Text that is not a
                    // number throws, and the catch below leaves the row partly filled.
                    float amount = Float.valueOf(itemList.amount);
                    amount *= 0.01f;
                    mViewHolder.amountView.setTextColor(Color.parseColor("#131313"));
                    mViewHolder.amountView.setText("-" + String.format("%.2f", amount));
                }
                mViewHolder.nameView.setText(itemList.desc);
                String spay_source = "未知来源";
                switch (itemList.chargetype) {
                    case 1:
                        spay_source = "微信支付";
                        break;
                    case 2:
                        spay_source = "支付宝支付";
                        break;
                    case 3:
                        spay_source = "微信扫码支付";
                        break;
                    case 4:
                        spay_source = "支付宝扫码支付";
                        break;
                    case 5:
                        spay_source = "雷币支付";
                        break;
                    case 6:
                        spay_source = "现金券抵扣";
                        break;
                    default:
                        // Values 11 to 14 are combined payments; any other unknown value stays
                        // "未知来源".
                        switch (itemList.chargetype) {
                            case 11:
                                spay_source = "微信组合支付";
                                break;
                            case 12:
                                spay_source = "支付宝组合支付";
                                break;
                            case 13:
                                spay_source = "微信扫码组合支付";
                                break;
                            case 14:
                                spay_source = "支付宝扫码组合支付";
                                break;
                        }
                }
                mViewHolder.pay_source.setText(spay_source);
                mViewHolder.timeView.setText(itemList.createtime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (itemList != null && itemList.size() - 1 == position) {
            mViewHolder.orders_line.setVisibility(View.GONE);
        } else {
            mViewHolder.orders_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void updateData(List<DetailsInfo> orderItems) {
        itemList = orderItems;
        notifyDataSetChanged();
    }
}
