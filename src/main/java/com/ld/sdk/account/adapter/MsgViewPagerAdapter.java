/*
 * Builds one page per message for a view pager, creating a fresh view each time a page is
 * instantiated instead of recycling one. Each page shows the image, content and date, with the
 * date hidden but still taking up space for notices. After layout, a listener gets the holder. A
 * click on the content or the detail view leads to clickJump, which reports the click, opens the
 * target and then calls the action listener for two jump types.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.EventReporter;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.report.StatReporter;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class MsgViewPagerAdapter extends PagerAdapter {

    Context mContext;
    /**
     * Must not be null: getCount and instantiateItem use it without a check.
     */
    private List<AccountMsgInfo> mList;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private boolean isNotice;
    private OnActionClickListener mOnClickListener ;


    public MsgViewPagerAdapter(List<AccountMsgInfo> msgInfoList, Context context, boolean isNotice , OnActionClickListener mOnClickListener) {
        this.mList = msgInfoList;
        this.mContext = context;
        this.isNotice = isNotice;
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the page view itself, so identity is the
        // right test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = LayoutInflater.from(mContext)
                .inflate(ResourceUtil.getId(mContext, "layout", "ld_dialog_msg_item_layout") , container , false) ;
        MsgViewHolder holder = new MsgViewHolder(this, convertView) ;
        // The hidden view starts gone on each new page; the layout listener gets the holder once
        // the page is laid out.
        holder.hiddenView.setVisibility(View.GONE);
        AccountMsgInfo msgInfo = mList.get(position);
        if (msgInfo.msgImgUrl != null && !msgInfo.msgImgUrl.equals("")) {
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(msgInfo.msgImgUrl).into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        holder.contentText.setText(msgInfo.msgContent);
        holder.dateText.setText(sdf.format(msgInfo.createTime));
        // INVISIBLE, not GONE, keeps the date's space in the layout for notices.
        holder.dateText.setVisibility(isNotice ? View.INVISIBLE : View.VISIBLE);
        holder.contentText.setOnLongClickListener(new MsgLongClickListener(this, holder));
        holder.contentText.setTextIsSelectable(true);

        // set on click listener for the text view
        MsgClickListener onClickListener = new MsgClickListener(this, msgInfo);
        holder.contentText.setOnClickListener(onClickListener);
        holder.detailView.setOnClickListener(onClickListener);

        holder.detailView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new MsgLayoutListener(this, holder));

        // The page must be added to the container before it is returned, or the pager has no view
        // to show for it.
        container.addView(convertView);
        return convertView;
    }

    /**
     * Reports the click twice, as an event and as a stat with the current game id, then jumps. The
     * listener is called only for the two jump types, and only after the jump.
     */
    final void clickJump(int newsType, String newsId) {
        EventReporter.report(80024, "click");
        StatReporter.getInstance().reportMsgClick(mContext, AccountApiImpl.getInstance().getGameId());
        CommonUtil.jump(mContext, "" + newsType, newsId);
        if (("" + newsType).equals(CommonUtil.LISTENER_JUMP_TYPE) || ("" + newsType).equals(CommonUtil.CALLBACK_JUMP_TYPE)) {
            if (mOnClickListener != null) {
                mOnClickListener.onActionClick();
            }
        }
    }
}
