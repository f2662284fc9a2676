/*
 * Builds and shows the entries of a user-centre grid. It starts from five fixed entries and, when
 * ad serving is on, inserts server-supplied web tabs and drops entries the report settings hide.
 * The entry list is fixed at construction. Afterwards, only the selection, the count texts and the
 * settings dot change. refreshItems starts the async gift and coupon count loads, whose callbacks
 * get this adapter and the grid; showDesc writes a count into both the stored item and its
 * on-screen child. The landscape flag is read once in the constructor and drives the divider logic
 * in getView.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FunctionAdapter extends BaseAdapter {

    Context context;
    /**
     * -1 means no selection, so no row gets the selected background or hidden divider.
     */
    private int selectedIndex = -1;
    List<FunctionItem> items = new ArrayList<>();
    /**
     * Cleared in buildItems when the coupon entry is hidden; it then stops loadMyCoupon from
     * asking for coupon counts.
     */
    private boolean couponVisible = true;
    private boolean landscape;

    public FunctionAdapter(Context context) {
        // Runs before context is assigned; buildItems only uses singletons, not this field.
        buildItems();
        this.context = context;
        landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The four arrays run in parallel: index i of each describes one entry, so any change must
     * keep them the same length and order.
     */
    private void buildItems() {
        String[] titles = new String[]{"礼包", "优惠券", "雷币钱包", "畅心会员", "设置"};
        final String[] icons = new String[]{"ld_user_center_gift_log", "ld_user_center_coupon_log", "ld_user_center_ldbit_log", "ld_user_center_ldvip_log", "ld_user_center_setting_log"};
        final String[] desc = new String[]{"有0个可领", "有0个可用", "查看我的余额", "会员尊享特权", "账户安全管理"};
        final FunctionType[] types = new FunctionType[]{FunctionType.TYPE_PACKAGE, FunctionType.TYPE_COUPON, FunctionType.TYPE_LDBIT, FunctionType.TYPE_VIP, FunctionType.TYPE_SETTING};
        List<String> titleList = new ArrayList<>(Arrays.asList(titles));
        List<String> iconList = new ArrayList<>(Arrays.asList(icons));
        List<String> descList = new ArrayList<>(Arrays.asList(desc));
        List<FunctionType> typeList = new ArrayList<>(Arrays.asList(types));
        List<InitResult.TabInfo> functions = AccountApiImpl.getInstance().getFunctions();
        // Server tabs are only added when the list is non-empty and ad serving is on.
        if (functions != null && !functions.isEmpty() && LdReportDataMgr.getInstance().isAdServing()) {
            int index = 0;
            for (InitResult.TabInfo func : functions) {
                // Tabs are inserted at positions 1, 2, … in order. With two tabs A and B, the
                // titles become gift, A, B, coupon, wallet, vip, settings, and the other lists
                // shift the same way.
                titleList.add(++index, func.tabName);
                iconList.add(index, func.tabIcon);
                descList.add(index, func.tabDesc);
                typeList.add(index, FunctionType.TYPE_H5);
            }
        }
        for (int i = 0; i < titleList.size(); i++) {
            FunctionItem item = new FunctionItem();
            item.title = titleList.get(i);
            item.desc = descList.get(i);
            item.icon = iconList.get(i);
            item.type = typeList.get(i);
            // With ad serving on, each hide flag drops its entry; with it off, entries of the two
            // listed types are dropped.
            if (LdReportDataMgr.getInstance().isAdServing()) {
                if (item.type.equals(FunctionType.TYPE_COUPON) && LdReportDataMgr.getInstance().isHideCoupon()) {
                    couponVisible = false;
                    continue;
                } else if (item.type.equals(FunctionType.TYPE_LDBIT) && LdReportDataMgr.getInstance().isHideLdbit()) {
                    continue;
                } else if (item.type.equals(FunctionType.TYPE_VIP) && LdReportDataMgr.getInstance().isHideVip()) {
                    continue;
                }
            } else {
                if (item.type.equals(FunctionType.TYPE_PUBLIC_ACCOUNT) || item.type.equals(FunctionType.TYPE_YUN_PHONE)) {
                    continue;
                }
            }
            items.add(item);
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Same as setSelectedIndex: it stores the index and redraws.
     */
    public void setSelectPosition(int index) {
        setSelectedIndex(index);
    }

    public FunctionType getFunctionType(int index) {
        return items.get(index).type;
    }

    /**
     * Finds the server tab by comparing titles, so the first tab whose name equals the entry's
     * title wins. A matched tab with a null URL gets a fixed fallback, and no match, or no tabs,
     * gives "".
     */
    public String getUrl(int index) {
        List<InitResult.TabInfo> functions = AccountApiImpl.getInstance().getFunctions();
        if (functions != null && !functions.isEmpty()) {
            final String name = items.get(index).title;
            for (InitResult.TabInfo func : functions) {
                if (func.tabName.equals(name)) {
                    return func.tabUrl != null ? func.tabUrl : "https://www.vendor.example";
                }
            }
        }
        return "";
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getId(context, "layout", "ld_function_item_layout"), null);
            holder = new FunctionViewHolder();
            holder.titleText = (TextView) ResourceUtil.findView(context, "function_title", convertView);
            holder.descText = (TextView) ResourceUtil.findView(context, "function_desc", convertView);
            holder.iconImage = (ImageView) ResourceUtil.findView(context, "function_icon", convertView);
            holder.hotView = ResourceUtil.findView(context, "function_hot", convertView);
            holder.itemLayout = (LinearLayout) ResourceUtil.findView(context, "function_layout", convertView);
            holder.lineView = ResourceUtil.findView(context, "function_line", convertView);
            convertView.setTag(holder);
        } else {
            holder = (FunctionViewHolder) convertView.getTag();
        }

        holder.titleText.setText(items.get(position).title);
        // The stored desc is only written while the view's desc is empty, so on rebind a count
        // already put in by showDesc is not replaced.
        if (holder.descText.getText().equals("")) {
            holder.descText.setText(items.get(position).desc);
        }
        String icon = items.get(position).icon;
        // Any icon string containing "http" is loaded as a remote image; otherwise it is taken as
        // a drawable name from the resources.
        if (icon.contains("http")) {
            Picasso.with(context).load(icon).into(holder.iconImage);
        } else {
            holder.iconImage.setImageResource(ResourceUtil.getId(context, "drawable", items.get(position).icon));
        }
        // The selected background is shown only in portrait; all other rows, and all rows in
        // landscape, get a transparent background.
        if (selectedIndex == position && CommonUtil.isPortrait(context)) {
            holder.itemLayout.setBackgroundResource(ResourceUtil.getId(context, "drawable", "ld_port_function_item_bg"));
        } else {
            holder.itemLayout.setBackgroundColor(0);
        }
        // In landscape, the divider is hidden on the selected row and on the row before it. With
        // selectedIndex 2, rows 1 and 2 hide it.
        if (landscape && (selectedIndex == (position + 1) || selectedIndex == position)) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // The settings entry is found by its title text. Its dot shows only while no phone is
        // bound.
        if (holder.titleText.getText().toString().equals("设置")) {
            holder.hotView.setVisibility(AccountApiImpl.getInstance().isBindPhone() ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Reloads the gift and coupon counts.
     */
    public void refreshItems(GridView gridView) {
        loadPackageData(gridView);
        loadMyCoupon(gridView);
    }

    /**
     * Redraws the entries (selection, settings dot) and reloads the counts.
     */
    public void refreshStatus(GridView gridView) {
        // Redraws first so the selection and settings dot update right away, then starts the async
        // count loads.
        notifyDataSetChanged();
        refreshItems(gridView);
    }

    /**
     * Puts a count text on the entry of the given type, both in the item and in its shown view.
     */
    final void showDesc(GridView gridView, FunctionType type, String desc) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == type) {
                items.get(i).desc = desc;
                View view = gridView.getChildAt(i - gridView.getFirstVisiblePosition());
                if (view != null) {
                    ((TextView) ResourceUtil.findView(context, "function_desc", view)).setText(desc);
                }
                return;
            }
        }
    }

    /**
     * The callback gets both this adapter and the grid, so it can write the result through them.
     */
    public void loadPackageData(GridView gvPackage) {
        AccountApiImpl.getInstance().getPackageData(new PackageCountCallback(this, gvPackage));
    }

    /**
     * Skips the request once the coupon entry has been hidden in buildItems.
     */
    public void loadMyCoupon(GridView gvCoupon) {
        if (!couponVisible) {
            return;
        }
        AccountApiImpl.getInstance().getMyCoupon(new CouponCountCallback(this, gvCoupon));
    }

}
