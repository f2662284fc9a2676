package com.ld.sdk.account.ui.accountview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Each row shows a received package and an action button whose label depends on whether it was
 * already received and whether any stock is left.
 */
class MyGiftBagView$GiftBagAdapter extends BaseAdapter {

    private List<PackageResultInfo.DataBean.ReceivedlistBean> itemList;
    private Drawable appIconDrawable;
    final MyGiftBagView giftBagView;

    public MyGiftBagView$GiftBagAdapter(MyGiftBagView myGiftBagView, List itemList) {
        this.giftBagView = myGiftBagView;
        this.itemList = itemList;
        // Loaded once here, not for each row, because the icon is the same for every row without a
        // URL.
        appIconDrawable = MyGiftBagView.getAppIcon(myGiftBagView.getContext(), myGiftBagView.getContext().getPackageName());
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
        // Inflated rows keep their holder in the tag, so recycled views skip the findViewById
        // work.
        GiftBagAdapter.ViewHolder mViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(giftBagView.mContext).inflate(ResourceUtil.getResourceId(giftBagView.mContext, "layout", "ld_account_giftbag_item"), null);
            mViewHolder = new GiftBagAdapter.ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (GiftBagAdapter.ViewHolder) convertView.getTag();
        }
        // Only the last row gets 30dp of bottom padding; recycled rows get it cleared back to 0.
        convertView.setPadding(0, 0, 0, position == itemList.size() - 1 ? CommonUtil.dip2px(giftBagView.mContext, 30f) : 0);

        if (itemList != null && position < itemList.size()) {
            try {
                PackageResultInfo.DataBean.ReceivedlistBean itemList = this.itemList.get(position);

                if (itemList.packageSltUrl != null) {
                    Picasso.with(giftBagView.mContext).load(itemList.packageSltUrl).into(mViewHolder.iconView);
                } else {
                    mViewHolder.iconView.setImageDrawable(appIconDrawable);
                }
                mViewHolder.nameView.setText(itemList.gameName + "—" + itemList.packageName);
                mViewHolder.numberView.setText("兑换期限: " + itemList.packageDesc);

                String packageContent = itemList.packageContent;
                if (packageContent != null) {
                    // Content is forced to end with CRLF, so the receive-mode line below always
                    // sits after a blank-line gap.
                    if (!packageContent.endsWith("\r\n")) {
                        packageContent += "\r\n";
                    }
                    mViewHolder.package_content.setText("礼包内容：" + packageContent);
                }

                mViewHolder.package_receive_mode.setText("领取方式：" + itemList.packageFunction);
                giftBagView.setSearchResultTextColor(mViewHolder.package_content);
                giftBagView.setSearchResultTextColor(mViewHolder.package_receive_mode);

                // Re-enabled on every bind because a recycled row may still be disabled from an
                // "已领完" row.
                mViewHolder.copyView.setEnabled(true);
                if (AccountApiImpl.getInstance().isReceivePackage(itemList.id)) {
                    setOnClickListener(mViewHolder, "复制礼包码", itemList);
                } else {
                    // Not yet received and no units left: the button is disabled and gets no
                    // listener.
                    if (itemList.unusedAmount == 0) {
                        mViewHolder.copyView.setEnabled(false);
                        mViewHolder.copyView.setText("已领完");
                    } else {
                        setOnClickListener(mViewHolder, "领取", itemList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Sets the label, yellow background and black text for an actionable button.
     */
    private void setOnClickListener(final GiftBagAdapter.ViewHolder mViewHolder, String s, final PackageResultInfo.DataBean.ReceivedlistBean itemList) {
        try {
            mViewHolder.copyView.setText(s);
            mViewHolder.copyView.setBackgroundResource(ResourceUtil.getResourceId(giftBagView.mContext, "drawable", "ld_button_yellow_corners_bg"));
            mViewHolder.copyView.setTextColor(Color.parseColor("#000000"));
            mViewHolder.copyView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
