/*
 * Feeds the gift pack list into GiftBagAccountView's list view, filling one row per pack and
 * choosing what the row's button does. Rows are recycled through a ViewHolder kept in each row's
 * tag. A pack recorded as claimed gets a copy button, and an unclaimed pack with nothing left gets
 * a disabled sold-out button. Any other pack gets a claim button that hands off to the owning
 * view's receiveGift. Inflation, images, toasts and the clipboard use the owning view's mContext,
 * and the fallback icon is loaded once in the constructor.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.ResultCallback;
import com.ld.sdk.account.ui.dialog.GiftClaimTipsDialog;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

class GiftBagAdapter extends BaseAdapter {
    private final GiftBagAccountView accountView;
    /**
     * The list passed in is stored as is; a null list gives a count of zero.
     */
    private List<PackageResultInfo.DataBean.ReceivedlistBean> itemList;
    /**
     * The current app's icon, used for rows whose pack has no image URL; null if the lookup
     * failed.
     */
    private Drawable appIconDrawable;

    @Override
    public int getCount() {
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow a pack when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated with a null parent and its holder stored in the tag; a recycled
        // row reuses the holder it already carries.
        if (convertView == null) {
            convertView = LayoutInflater.from(accountView.mContext).inflate(ResourceUtil.getResId(accountView.mContext, "layout", "ld_account_giftbag_item"), null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the last row gets 30 dp of bottom padding; for five packs, position 4 is padded.
        // Setting zero on every other row clears padding that a recycled former last row may still
        // carry.
        convertView.setPadding(0, 0, 0, position == itemList.size() - 1 ? CommonUtil.dipToPx(accountView.mContext, 30) : 0);


        // Any exception while filling the row is caught and printed, so the row is returned partly
        // filled rather than breaking the list.
        if (itemList != null && position < itemList.size()) {
            try {
                PackageResultInfo.DataBean.ReceivedlistBean infoItem = itemList.get(position);

                // Packs with an image URL load it through Picasso. The others get the app icon,
                // which also replaces any image a recycled row showed before.
                if (infoItem.packageSltUrl != null) {
                    Picasso.with(accountView.mContext).load(infoItem.packageSltUrl).into(viewHolder.iconView);
                } else {
                    viewHolder.iconView.setImageDrawable(appIconDrawable);
                }

                // 礼包标题名称
                viewHolder.nameView.setText(infoItem.packageName);
                // 有效期
                viewHolder.numberView.setText("兑换期限: " + infoItem.packageDesc);
                // 礼包内容
                String packageContent = infoItem.packageContent;
                if (packageContent != null) {
                    // A line break is added unless the content already ends with one, so "A"
                    // becomes "A\r\n" and "A\r\n" stays as is.
                    if (!packageContent.endsWith("\r\n"))
                        packageContent += "\r\n";
                    viewHolder.package_content.setText("礼包内容：" + packageContent);
                }
                // 领取方式
                viewHolder.package_receive_mode.setText("领取方式：" + infoItem.packageFunction);
                // 为字加颜色
                accountView.setSearchResultTextColor(viewHolder.package_content);
                accountView.setSearchResultTextColor(viewHolder.package_receive_mode);
                // 礼包领取按钮
                viewHolder.copyView.setEnabled(true);


                // Re-enabling the button just above undoes a disabled state left on a recycled
                // row. A claimed pack gets the copy button whatever unusedAmount says; for an
                // unclaimed pack, an unusedAmount of zero disables the button.
                if (AccountApiImpl.getInstance().isReceivePackage(infoItem.id)) {
                    setOnClickListener(viewHolder, "复制礼包码", infoItem);
                } else {
                    if (infoItem.unusedAmount == 0) {
                        viewHolder.copyView.setEnabled(false);
                        viewHolder.copyView.setText("已领完");
                    } else {
                        setOnClickListener(viewHolder, "领取", infoItem);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Sets the label, then styles and wires the button by that label. The claim label gets a click
     * handler only when the current session has a non-empty session id. The copy label's handler
     * copies the code or shows the claimed-by-other-phone tips.
     */
    private void setOnClickListener(ViewHolder viewHolder, String name, final PackageResultInfo.DataBean.ReceivedlistBean infoItem) {
        try {
            viewHolder.copyView.setText(name);
            if (name.equals("领取")) {
                viewHolder.copyView.setBackgroundResource(ResourceUtil.getResId(accountView.mContext, "drawable", "ld_button_yellow_corners_bg"));
                viewHolder.copyView.setTextColor(Color.parseColor("#000000"));
                Session session = AccountManager.getInstance().getCurSession2();
                // Without a session id the claim button is styled but gets no new click handler
                // here.
                if (session.sessionId != null && !session.sessionId.equals("")) {
                    viewHolder.copyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            accountView.receiveGift(infoItem, viewHolder.copyView);
                        }
                    });
                }
            } else {
                viewHolder.copyView.setBackgroundResource(ResourceUtil.getResId(accountView.mContext, "drawable", "ld_button_yellow_corners_bg"));
                viewHolder.copyView.setTextColor(Color.parseColor("#000000"));
                viewHolder.copyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 当前手机号 = 领取该礼包所用手机号 ===> 复制礼包码
                        // 当前手机号 != 领取该礼包所用手机号 ===> 支持选择"切换原账号"
                        String selectedPhone = infoItem.selectedPhone;
                        // The user name is read at click time, so an account switch after the row
                        // was drawn is taken into account.
                        String userName = AccountApiImpl.getInstance().getCurrentSession().userName;
                        // A null or empty selectedPhone means no other phone has claimed this
                        // pack, so the code is copied.
                        if (TextUtils.isEmpty(selectedPhone) || selectedPhone.equals(userName)) {
                            // 复制礼包码
                            ClipboardManager cm = (ClipboardManager) accountView.mContext
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            if (cm != null) {
                                // The code copied is the content field already held on the pack.
                                ClipData mClipData = ClipData.newPlainText(null, infoItem.content);
                                cm.setPrimaryClip(mClipData);
                            }
                            LdToastUitl.ToastMessage(accountView.mContext, "已复制礼包码");
                        } else {
                            // When another phone claimed the pack, the dialog gets that phone, and
                            // the string its callback returns is shown as a toast.
                            new GiftClaimTipsDialog(accountView.mContext).showClaimedByOtherPhone(infoItem.selectedPhone, new ResultCallback() {

                                @Override
                                public void callback(String phone) {
                                    LdToastUitl.ToastMessage(accountView.mContext, phone);
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the six row views once by resource name, so recycled rows skip the lookups.
     */
    protected static class ViewHolder {
        TextView nameView, numberView;
        TextView package_content;
        TextView package_receive_mode;
        ImageView iconView;
        Button copyView;

        public ViewHolder(View convertView) {
            iconView = (ImageView) ResourceUtil.findView(convertView.getContext(), "iconView", convertView);
            nameView = (TextView) ResourceUtil.findView(convertView.getContext(), "nameView", convertView);
            numberView = (TextView) ResourceUtil.findView(convertView.getContext(), "numberView", convertView);
            package_content = (TextView) ResourceUtil.findView(convertView.getContext(), "package_content", convertView);
            package_receive_mode = (TextView) ResourceUtil.findView(convertView.getContext(), "package_receive_mode", convertView);
            copyView = (Button) ResourceUtil.findView(convertView.getContext(), "copyView", convertView);
        }
    }

    /**
     * The raw List parameter is stored as the typed pack list without a check. The app icon is
     * loaded here once for all rows.
     */
    public GiftBagAdapter(GiftBagAccountView accountView, List itemList) {
        this.accountView = accountView;
        this.itemList = itemList;
        this.appIconDrawable = GiftBagAccountView.getAppIcon(accountView.getContext(), accountView.getContext().getPackageName());
    }
}
