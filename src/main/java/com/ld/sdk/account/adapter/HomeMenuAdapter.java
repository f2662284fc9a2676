/*
 * Backs a three-cell menu grid whose labels, normal icons and selected icons come from parallel
 * arrays indexed by position. getView inflates each cell once, caches its views in a
 * MenuViewHolder tag, and then sets the label, the badge, and the icon and colour for the current
 * selection. The selection changes through setSelectedIndex, which redraws all cells. loadMsgList
 * starts an account API request whose GridMsgCallback writes unreadCount and updates the first
 * cell's badge in place.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

public class HomeMenuAdapter extends BaseAdapter {
	
	private String[] labels = {"消息", "账单", "客服"};
	private String[] iconNames = {"ld_home_msg_icon", "ld_home_bill_icon", "ld_home_qq_icon"};
	private String[] selectedIconNames = {"ld_home_msg_selected_icon", "ld_home_bill_selected_icon", "ld_home_qq_selected_icon"};
	/**
	 * -1 means no cell is selected, because no position ever equals it.
	 */
	private int selectedIndex = -1;
	/**
	 * context and unreadCount are package-visible so that GridMsgCallback can read the context and
	 * write the count.
	 */
	Context context;
	int unreadCount;
	
	public HomeMenuAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * notifyDataSetChanged makes the grid call getView again for every cell, so the icons and
	 * colours follow the new index at once; setSelectPosition only forwards here.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		notifyDataSetChanged();
	}
	
	public void setSelectPosition(int index) {
		setSelectedIndex(index);
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}
	
	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder = null;
		// A recycled cell reuses the holder stored in its tag, so findViewByName runs only when a
		// cell is first inflated.
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_msg_bill_qq_item_layout"), null);
            holder = new MenuViewHolder();
            holder.hotText =  (TextView) ResourceUtil.findViewByName(context, "ld_hot_text", convertView);
            holder.icon = (ImageView) ResourceUtil.findViewByName(context, "ld_top_function_icon", convertView);
            holder.title = (TextView) ResourceUtil.findViewByName(context, "ld_top_function_title", convertView);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
		holder.title.setText(labels[position]);
		// Only position 0 ever shows the badge; a recycled view that lands on another position
		// must have it hidden again, which the else branch does.
		if(position == 0 && unreadCount > 0){
			holder.hotText.setVisibility(View.VISIBLE);
			holder.hotText.setText(String.valueOf(unreadCount));
		}else{
			holder.hotText.setVisibility(View.GONE);
		}
		// Selection alone does not highlight a cell: CommonUtil.shouldHighlightSelection must also
		// return true, otherwise the normal icon and the default text colour are used.
		if(selectedIndex == position && CommonUtil.shouldHighlightSelection(context)){
			holder.icon.setImageResource(ResourceUtil.getResourceId(context, "drawable", selectedIconNames[position]));
			holder.title.setTextColor(Color.parseColor("#F28C3A"));
		}else{
			holder.icon.setImageResource(ResourceUtil.getResourceId(context, "drawable", iconNames[position]));
			holder.title.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}
	
	 /**
     * 获取消息列表
     */
    public void loadMsgList(GridView gridView){
		AccountApiImpl.getInstance().getMsgList(new GridMsgCallback(this, gridView));
	}

	public void refreshItems(GridView gridView) {
		loadMsgList(gridView);
	}
}
