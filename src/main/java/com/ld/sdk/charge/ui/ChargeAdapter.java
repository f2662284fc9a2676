/*
 * Backs the pay-type grid. It keeps a raw list of integer pay-type codes and the currently
 * selected code, and binds one row per code with a check mark, a label and an icon chosen by the
 * code. ItemClickListener writes selectedType and refreshes the grid. The owning ChargeListView
 * reads getSelectedType when paying and hides the code-5 row for some orders.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.common.util.ResourceUtil;

import java.util.ArrayList;

public class ChargeAdapter extends BaseAdapter {
    /**
     * The owning panel. It supplies the context, resources, saved pay type, chargeType and
     * productName, and ItemClickListener uses it to re-run checkWeixin.
     */
    final ChargeListView owner;
    ArrayList payTypes;
    int selectedType = 0;
    private Context context;

    public ChargeAdapter(ChargeListView owner, Context context, ArrayList payTypes) {
        this.owner = owner;
        this.payTypes = payTypes;
        this.context = context;
        if (payTypes != null) {
            // Keeps the owner's saved pay type when the list contains it and otherwise takes the
            // first code, so a non-null list must hold at least one code.
            selectedType = payTypes.contains(owner.selectedPayType) ? owner.selectedPayType : (int) payTypes.get(0);
        }
    }

    public int getSelectedType() {
        return selectedType;
    }

    @Override
    public int getCount() {
        return payTypes != null ? payTypes.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the boxed pay-type code, or the position itself when there is no list.
        return payTypes != null ? (Integer) payTypes.get(arg0) : arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View view, ViewGroup arg2) {
        ChargeItemHolder holder;
        // Rows are recycled: a fresh row gets a ChargeItemHolder stored in its tag, and a reused
        // row gets its holder back from that tag.
        if (view == null) {
            view = LayoutInflater.from(owner.getContext()).inflate(owner.getResources().getIdentifier("ld_charge_list_item", "layout", context.getPackageName()), null);
            holder = new ChargeItemHolder(this, view, context);
            view.setTag(holder);
        } else {
            holder = (ChargeItemHolder) view.getTag();
        }

        if (payTypes != null && arg0 < payTypes.size()) {
            try {
                int payType = (Integer) payTypes.get(arg0);
                // A new listener is set on every bind because a recycled row can now stand for a
                // different position.
                view.setOnClickListener(new ItemClickListener(this, arg0));
                holder.checkView.setImageResource(selectedType == payType ? ResourceUtil.getResId(context, "drawable", "ld_charge_selected") : ResourceUtil.getResId(context, "drawable", "ld_charge_select_default"));
                // Enabled and visible are reset on each bind because a recycled row may have been
                // hidden by the code-5 case. Codes other than 1, 3, 5 and 7 keep whatever label
                // and icon the row already shows.
                holder.itemLayout.setEnabled(true);
                holder.itemLayout.setVisibility(View.VISIBLE);

                switch (payType) {
                    case 1:
                        holder.nameView.setText("微信");
                        holder.iconView.setImageResource(ResourceUtil.getResId(context, "drawable", "ld_charge_wechat_icon"));
                        break;
                    case 3:
                        holder.nameView.setText("支付宝");
                        holder.iconView.setImageResource(ResourceUtil.getResId(context, "drawable", "ld_charge_aliplay_icon"));
                        break;
                    case 5:
                        // The code-5 row is hidden when the owner's chargeType is "10086" or its
                        // product name contains "雷币".
                        if (owner.chargeType.equals("10086") || owner.productName.contains("雷币")) {
                            holder.itemLayout.setVisibility(View.GONE);
                            break;
                        }
                        holder.nameView.setText("雷币支付");
                        holder.iconView.setImageResource(ResourceUtil.getResId(context, "drawable", "ld_charge_ldbit_icon"));
                        break;
                    case 7:
                        holder.nameView.setText("扫码支付");
                        holder.iconView.setImageResource(ResourceUtil.getResId(context, "drawable", "ld_charge_qrcode_icon"));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }
}
