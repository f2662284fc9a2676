/*
 * List adapter for the VIP notice's privileges. Each row shows an icon resource id from the given
 * list and the name at the same index in a fixed array. Rows are inflated with the dialog's
 * context, and each keeps a PrivilegeViewHolder in its tag for reuse.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

class PrivilegeAdapter extends BaseAdapter {
    private List<Integer> icons;
    /**
     * There are eight names, but getCount uses the icon list's size. An icon list longer than
     * eight makes getView throw ArrayIndexOutOfBoundsException.
     */
    private String[] names = new String[]{"生日福利", "优惠礼包", "活动特权", "专属客服", "会员活动", "雷币充值返", "节日福利", "超V福利包"};

    final VipNoticeDialog dialog;

    PrivilegeAdapter(VipNoticeDialog dialog, List list) {
        this.dialog = dialog;
        this.icons = list;
    }

    public int getCount() {
        return this.icons.size();
    }

    public Object getItem(int i) {
        return this.icons.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        PrivilegeViewHolder privilegeViewHolder;
        // A null view means there is no recycled row, so one is inflated and its holder stored.
        // Otherwise the stored holder is reused.
        if (view == null) {
            View item_privilege_item_layout = View.inflate(dialog.context, ResourceUtil.getResId(dialog.context, "layout", "ld_privilege_item_layout"), null);
            privilegeViewHolder = new PrivilegeViewHolder(this, item_privilege_item_layout);
            item_privilege_item_layout.setTag(privilegeViewHolder);
            view = item_privilege_item_layout;
        } else {
            privilegeViewHolder = (PrivilegeViewHolder) view.getTag();
        }
        // Each list element must be a non-null Integer drawable resource id.
        privilegeViewHolder.icon.setImageResource(((Integer) this.icons.get(i)).intValue());
        privilegeViewHolder.title.setText(this.names[i]);
        return view;
    }
}
