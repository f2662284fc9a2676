/*
 * Binds MessageInfo items to message rows showing title, creation time and author, styled by read
 * state. setData clears the list and refills it through addData, which also notifies the view. A
 * tap on the row's go-to view is forwarded to the registered AdapterView.OnItemClickListener with
 * the row position.
 */
package com.cyvilin.view.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilin.common.ResLoader;
import com.cyvilin.http.entity.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MsgFragmentAdapter extends BaseAdapter {
	/**
	 * Never null; setData only clears it and refills it.
	 */
	private List<MessageInfo> mList = new ArrayList<MessageInfo>();
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Null input leaves the list empty but still notifies, so a cleared list redraws.
	 */
	private void addData(List<MessageInfo> list) {
		if (list != null)
			mList.addAll(list);
		notifyDataSetChanged();
	}

	public void setData(List<MessageInfo> list) {
		mList.clear();
		addData(list);
	}

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
            convertView=LayoutInflater.from(parent.getContext()).inflate(ResLoader.get(parent.getContext()).layout("fs_listview_fragment_personcenter_msg"),parent,false);
            holder.ivPoint = (ImageView) convertView.findViewById(ResLoader.get(parent.getContext()).id("iv_msg_item_point"));
            holder.from = (TextView) convertView.findViewById(ResLoader.get(parent.getContext()).id("tv_msg_title"));
            holder.date = (TextView) convertView.findViewById(ResLoader.get(parent.getContext()).id("tv_msg_date"));
			holder.content = (TextView) convertView.findViewById(ResLoader.get(parent.getContext()).id("tv_msg_content"));
			holder.imgGotoMsg = (TextView) convertView.findViewById(ResLoader.get(parent.getContext()).id("tv_msg_gotomsg"));
			holder.viewLeftLine = convertView.findViewById(ResLoader.get(parent.getContext()).id("tv_msg_left_line"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageInfo info = mList.get(position);
		holder.from.setText(info.title);
		holder.date.setText(info.createTime);
		holder.content.setText(info.author);
		holder.imgGotoMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards a null AdapterView and uses the position as both position and id, so
				// the listener must not rely on its parent argument.
				if (itemClickListener != null)
					itemClickListener.onItemClick(null, v, position, position);
			}
		});

		Resources resource = parent.getContext().getResources();
		// read 0 highlights the title and shows the dot; read 1 uses the normal colour and hides
		// the dot. Any other value changes neither, so a recycled row keeps the previous row's
		// styling.
		if (info.read == 0) {

            holder.from.setTextColor(resource.getColor(ResLoader.get(parent.getContext()).color("fs_theme_default_color")));
			holder.ivPoint.setVisibility(View.VISIBLE);
		} else if (info.read == 1) {
            holder.from.setTextColor(resource.getColor(ResLoader.get(parent.getContext()).color("fs_list_item_name_text_color")));
			holder.ivPoint.setVisibility(View.GONE);
		}

		// The null check lets the layout leave this view out. Rows with read 1 get the background
		// colour; any other read value gets the main colour.
		if (holder.viewLeftLine != null) {

			String color = info.read == 1 ? "fs_theme_bg_background_color" : "fs_theme_main_color";
            holder.viewLeftLine.setBackgroundColor(resource.getColor(ResLoader.get(parent.getContext()).color(color)));
		}

		return convertView;
	}


	class ViewHolder {
        ImageView ivPoint;
		TextView from;
		TextView date;
		TextView content;
		TextView imgGotoMsg;
		View viewLeftLine;
	}
}
