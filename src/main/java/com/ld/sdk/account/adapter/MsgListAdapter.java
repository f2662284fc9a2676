/*
 * Shows account messages as list rows with an optional image, the content text and a yyyy-MM-dd
 * date. Clicking the text or the detail view hands the message to a click listener that can call
 * jumpTo. jumpTo opens the target through CommonUtil.jump and notifies a JumpListener, if one is
 * set, for two jump types. The list stays null until setData supplies one.
 */
package com.ld.sdk.account.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class MsgListAdapter extends BaseAdapter {

    Context context;
    private List<AccountMsgInfo> msgs;
    private SimpleDateFormat dateFormat;
    private JumpListener listener;

    @SuppressLint("SimpleDateFormat")
    public MsgListAdapter(Context context) {
        this.context = context;
        // One formatter is created per adapter and reused for every row's date.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Stores the given list reference and redraws; null makes the list empty.
     */
    public void setData(List<AccountMsgInfo> data) {
        this.msgs = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgs != null ? msgs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountMsgViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getId(context, "layout", "ld_account_msg_item_layout"), null);
            holder = new AccountMsgViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AccountMsgViewHolder) convertView.getTag();
        }
        // Only the last row gets 30dp of bottom padding; every other row is reset to 0 because
        // views are recycled.
        convertView.setPadding(0,0,0,position == msgs.size() - 1 ? CommonUtil.dip2px(context, 30.0f) : 0);
        if (msgs != null && position < msgs.size()) {
            try {
                AccountMsgInfo msgInfo = msgs.get(position);
                // The image shows only for a non-null, non-empty URL; otherwise it is hidden so a
                // recycled row drops its old image.
                if (msgInfo.msgImgUrl != null && !msgInfo.msgImgUrl.equals("")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(msgInfo.msgImgUrl).into(holder.imageView);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
                holder.contentText.setText(msgInfo.msgContent);
                holder.dateText.setText(dateFormat.format(msgInfo.createTime));
                // Listeners are created again on each bind, so they point at the row's current
                // message and holder.
                holder.contentText.setOnLongClickListener(new MsgItemLongClickListener(this, holder));
                holder.contentText.setTextIsSelectable(true);
                holder.contentText.setOnClickListener(new MsgItemClickListener(this, msgInfo));
                holder.detailView.setOnClickListener(new MsgItemClickListener(this, msgInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * The type is turned into text to match the two jump-type constants. Only those two types
     * notify the listener, and only after CommonUtil.jump has run.
     */
    final void jumpTo(int newsType, String newsId) {
        CommonUtil.jump(context, "" + newsType, newsId);
        if (("" + newsType).equals(CommonUtil.LISTENER_JUMP_TYPE) || ("" + newsType).equals(CommonUtil.CALLBACK_JUMP_TYPE)) {
            if (listener != null) {
                listener.onJump();
            }
        }
    }
}
