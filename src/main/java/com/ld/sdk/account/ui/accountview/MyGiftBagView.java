/*
 * Shows the user's received gift packages in a ListView, or an empty-state image instead.
 * Initialization inflates the layout and requests the package list from AccountApiImpl. The
 * callback either builds a new GiftBagAdapter over the list or hides the list. The adapter binds
 * each row's icon, title, expiry, content, receive mode and action button. It picks the button
 * text from whether the package was already received and how many remain unclaimed.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.MyCacallback;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.report.StatReporter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyGiftBagView extends BaseAccountView {
    /**
     * Null until the first successful non-empty load; a new adapter is built on each such load.
     */
    GiftBagAdapter mGiftBagAdapter;
    /**
     * Shown instead of the list whenever the load fails or returns no packages.
     */
    ImageView bkEmptyView;
    Activity mContext;
    ListView recyclerView;

    public MyGiftBagView(Activity context, Handler mHandler) {
        super(context);
        initView(context, mHandler);
    }

    @Override
    public String getTitle() {
        return "存号箱";
    }

    private void initView(Activity context, Handler mHandler) {
        this.mContext = context;
        View giftbag_view = LayoutInflater.from(context)
                .inflate(getResources().getIdentifier("ld_account_giftbag", "layout", context.getPackageName()), this);
        bkEmptyView = (ImageView) giftbag_view.findViewById(getResources().getIdentifier("bkEmptyView", "id", context.getPackageName()));
        recyclerView = (ListView) giftbag_view.findViewById(getResources().getIdentifier("recyclerView", "id", context.getPackageName()));
        setGiftBagView(mHandler);
        // Reported as soon as the request is issued, not after the data arrives.
        StatReporter.getInstance().reportPage(context, "悬浮窗-存号箱界面");
    }

    private void setGiftBagView(Handler mHandler) {
        AccountApiImpl.getInstance().getMyPackage(new MyCacallback<PackageResultInfo>() {
            @Override
            public void onSucess(PackageResultInfo result) {
                // A null or empty list is treated like a failure: the empty image is shown and the
                // list is removed from layout with GONE.
                if (result.list != null && !result.list.isEmpty()) {
                    recyclerView.setVisibility(VISIBLE);
                    // On success the empty image only becomes INVISIBLE, so it still takes up its
                    // layout space.
                    bkEmptyView.setVisibility(INVISIBLE);
                    mGiftBagAdapter = new GiftBagAdapter(MyGiftBagView.this, result.list);
                    recyclerView.setAdapter(mGiftBagAdapter);
                    mGiftBagAdapter.notifyDataSetChanged();
                } else {
                    bkEmptyView.setVisibility(VISIBLE);
                    recyclerView.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                bkEmptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Returns the icon of the named installed package, or null when the lookup throws, for example
     * a NameNotFoundException for a package that is not installed.
     */
    static Drawable getAppIcon(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appi = pm.getApplicationInfo(packageName, 0);
            return appi.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将文字的前 5 个字符设为深灰色
     */
    final void setSearchResultTextColor(TextView tvTxt) {
        SpannableStringBuilder builder = new SpannableStringBuilder(tvTxt.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#333333"));
        // Both callers start their text with a five-character label, "礼包内容：" or "领取方式：", so the
        // span covers exactly that label. Text shorter than five characters makes setSpan throw.
        builder.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTxt.setText(builder);
    }

    @Override
    public void resetView() {

    }

    /**
     * Keeps the list reference it is given, plus the host app's icon loaded once and reused for
     * every row that has no thumbnail URL.
     */
    static class GiftBagAdapter extends BaseAdapter {

        private List<PackageResultInfo.DataBean.ReceivedlistBean> itemList;
        private Drawable appIconDrawable;
        final MyGiftBagView giftBagView;

        public GiftBagAdapter(MyGiftBagView myGiftBagView, List itemList) {
            this.giftBagView = myGiftBagView;
            this.itemList = itemList;
            // Resolved once per adapter using the view's own package name, so the fallback is
            // always the host app's icon.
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
            // The holder type comes from the package-level GiftBagAdapter class, not from this
            // nested adapter.
            com.ld.sdk.account.ui.accountview.GiftBagAdapter.ViewHolder mViewHolder = null;
            // A freshly inflated row stores its holder as the view tag, and a recycled row gets
            // the holder back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(giftBagView.mContext).inflate(ResourceUtil.getResourceId(giftBagView.mContext, "layout", "ld_account_giftbag_item"), null);
                mViewHolder = new com.ld.sdk.account.ui.accountview.GiftBagAdapter.ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (com.ld.sdk.account.ui.accountview.GiftBagAdapter.ViewHolder) convertView.getTag();
            }
            // Only the last row gets 30dp of bottom padding. Other rows are reset to 0 because a
            // recycled row may still carry the padding from an earlier position.
            convertView.setPadding(0, 0, 0, position == itemList.size() - 1 ? CommonUtil.dip2px(giftBagView.mContext, 30f) : 0);

            if (itemList != null && position < itemList.size()) {
                // Any exception while binding is printed, and the row is returned with whatever
                // fields were set before it.
                try {
                    PackageResultInfo.DataBean.ReceivedlistBean itemList = this.itemList.get(position);

                    // A thumbnail URL is loaded through Picasso; otherwise the preloaded app icon
                    // is used, and a null icon leaves the image empty.
                    if (itemList.packageSltUrl != null) {
                        Picasso.with(giftBagView.mContext).load(itemList.packageSltUrl).into(mViewHolder.iconView);
                    } else {
                        mViewHolder.iconView.setImageDrawable(appIconDrawable);
                    }
                    mViewHolder.nameView.setText(itemList.gameName + "—" + itemList.packageName);
                    mViewHolder.numberView.setText("兑换期限: " + itemList.packageDesc);

                    String packageContent = itemList.packageContent;
                    if (packageContent != null) {
                        // Makes the content end with a CRLF; for example, "金币x100" is shown as
                        // "礼包内容：金币x100\r\n".
                        if (!packageContent.endsWith("\r\n")) {
                            packageContent += "\r\n";
                        }
                        mViewHolder.package_content.setText("礼包内容：" + packageContent);
                    }

                    mViewHolder.package_receive_mode.setText("领取方式：" + itemList.packageFunction);
                    giftBagView.setSearchResultTextColor(mViewHolder.package_content);
                    giftBagView.setSearchResultTextColor(mViewHolder.package_receive_mode);

                    // Re-enabled on every bind, because a recycled row may have been disabled for
                    // an earlier fully claimed package.
                    mViewHolder.copyView.setEnabled(true);
                    // A received package offers "复制礼包码". An unreceived one with unusedAmount 0 is
                    // disabled as "已领完". Any other package offers "领取".
                    if (AccountApiImpl.getInstance().isReceivePackage(itemList.id)) {
                        setOnClickListener(mViewHolder, "复制礼包码", itemList);
                    } else {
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

        private void setOnClickListener(final com.ld.sdk.account.ui.accountview.GiftBagAdapter.ViewHolder mViewHolder, String s, final PackageResultInfo.DataBean.ReceivedlistBean itemList) {
            try {
                mViewHolder.copyView.setText(s);
                // Restyles the button with the yellow background and black text on each call,
                // since a recycled row may have shown another state.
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
}
