/*
 * Shows the user's charge history with up to two tabs, game bills and 雷币 details, and switches one
 * ListView between an OrdersAdapter and an LdBitAdapter. Both lists come from
 * AccountApiImpl.getActiveDetails: joinactivitylist fills the bill tab and ldBitList fills the 雷币
 * tab. initView builds the layout and tabs once but fetches on every call. isSelectLdBitDetails
 * decides which tab is redrawn when that fetch returns, and isLdBit sets it from outside.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.MyCacallback;
import com.ld.sdk.account.entry.info.ActiveyDetailsInfo;
import com.ld.sdk.account.entry.info.DetailsInfo;
import com.ld.sdk.account.ui.accountview.weight.MyRadioGroup;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

public class OrdersAccountView extends BaseAccountView {
    /**
     * Charge-type codes; OrdersAdapter.getView maps the same numbers, written there as literals,
     * to payment labels.
     */
    private static final int NoPay = 0;
    private static final int WeChatPay = 1;
    private static final int AlipayPay = 2;
    private static final int WeChatScanPay = 3;
    private static final int AlipayScanPay = 4;
    private static final int LDCoinPay = 5;
    private static final int CASH_COUPON = 6;
    private static final int MIX_WECHATPAY = 11;
    private static final int MIX_AlipayPay = 12;
    private static final int MIX_WeChatScanPay = 13;
    private static final int MIX_AlipayScanPay = 14;

    /**
     * Bill rows taken from joinactivitylist; set only when the result is non-empty.
     */
    List<DetailsInfo> orderItems;
    /**
     * 雷币 rows taken from ldBitList. The field stays null until a non-empty list arrives, and while
     * it is null setLdbitDetails starts a new fetch on each call.
     */
    List<DetailsInfo> detailsInfos;
    /**
     * Tab labels. The radio-group callback receives one of these strings, so the switch cases in
     * initView must match them exactly.
     */
    String[] titles = {"游戏帐单", "雷币明细"};
    private ImageView bkEmptyView;
    private MyRadioGroup my_radiogroup;
    private OrdersAdapter orderAdapter;
    private LdBitAdapter ldBitAdapter;
    Context mContext;
    /**
     * Chooses the tab that the next refresh draws; it starts false, so the bill tab is drawn
     * first.
     */
    boolean isSelectLdBitDetails;
    private ListView recyclerView;

    public OrdersAccountView(Context context, View.OnClickListener onClickListener) {
        super(context);
        initView(context);
    }

    @Override
    public String getTitle() {
        return "充值记录";
    }

    public void initView(Context context) {
        mContext = context;
        // The null check on recyclerView makes inflation, tab setup and adapter creation happen
        // only once, so later initView calls just fetch again.
        if (null == recyclerView) {
            View orderview = LayoutInflater.from(context)
                    .inflate(getResources().getIdentifier("ld_account_order", "layout", context.getPackageName()), this);
            // When 雷币 is hidden only one tab exists, so the 雷币明细 case can never occur.
            if (LdReportDataMgr.getInstance().isHideLdbit()) {
                titles = new String[]{"游戏帐单"};
            }
            bkEmptyView = (ImageView) ResourceUtil.findViewByName(context,"bkEmptyView",orderview);
            recyclerView = (ListView) ResourceUtil.findViewByName(context,"recyclerView",orderview);
            my_radiogroup = (MyRadioGroup) ResourceUtil.findViewByName(context,"my_radiogroup",orderview);
            my_radiogroup.setTitleData(titles, checkId -> {
                switch (checkId) {
                    case "游戏帐单":
                        setOrderData();
                        break;
                    case "雷币明细":
                        setLdbitDetails();
                        break;
                }
            });

            orderAdapter = new OrdersAdapter(this);
            ldBitAdapter = new LdBitAdapter(this);
            // The bill adapter starts attached but empty until data arrives.
            recyclerView.setAdapter(orderAdapter);
        }

        AccountApiImpl.getInstance().getActiveDetails(new MyCacallback<ActiveyDetailsInfo>() {
            @Override
            public void onSucess(ActiveyDetailsInfo result) {
                // A successful but empty bill list changes nothing and leaves the views as they
                // are.
                if (result.joinactivitylist != null && result.joinactivitylist.size() > 0) {
                    orderItems = result.joinactivitylist;
                    if (isSelectLdBitDetails) {
                        setLdbitDetails();
                    } else {
                        setOrderData();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                // On failure the empty image replaces the list, whichever tab is selected.
                bkEmptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    public void isLdBit(boolean check) {
        // With 雷币 hidden only index 0 exists, so neither the flag nor the tab may change.
        if (LdReportDataMgr.getInstance().isHideLdbit()) return;
        isSelectLdBitDetails = check;
        // Only switches to the second tab; passing false clears the flag but leaves the current
        // tab selected.
        if (isSelectLdBitDetails) {
            my_radiogroup.setSelect(1);
        }
    }

    final void setOrderData() {
        if (orderItems != null && orderItems.size() > 0) {
            // Puts the bill adapter back in, because the same ListView also hosts the 雷币 adapter.
            recyclerView.setAdapter(orderAdapter);
            orderAdapter.updateData(orderItems);
            bkEmptyView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            bkEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    final void setLdbitDetails() {
        // The first fetch redraws from its callback once the list has arrived.
        if (detailsInfos == null) {
            AccountApiImpl.getInstance().getActiveDetails(new MyCacallback<ActiveyDetailsInfo>() {
                @Override
                public void onSucess(ActiveyDetailsInfo result) {
                    if (result.ldBitList != null && result.ldBitList.size() > 0) {
                        detailsInfos = result.ldBitList;
                        setLdbitDetails();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errMsg) {
                }
            });
        }

        // If the fetch fails or returns no rows, detailsInfos stays null and the empty image
        // remains, so the next call fetches again.
        if (detailsInfos != null && detailsInfos.size() > 0) {
            recyclerView.setAdapter(ldBitAdapter);
            ldBitAdapter.updateData(detailsInfos);
            recyclerView.setVisibility(View.VISIBLE);
            bkEmptyView.setVisibility(View.INVISIBLE);
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
            bkEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetView() {

    }

    /**
     * Binds bill rows: signed and coloured amount, description, payment-source label and time.
     */
    public static class OrdersAdapter extends BaseAdapter {
        private List<DetailsInfo> itemList;
        final OrdersAccountView accountView;

        public OrdersAdapter(OrdersAccountView ordersAccountView) {
            this.accountView = ordersAccountView;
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
            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(accountView.mContext).inflate(ResourceUtil.getResourceId(accountView.mContext, "layout", "ld_account_order_item"), null);
                mViewHolder = new ViewHolder(this, convertView, accountView.mContext);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the last row gets 30dp of bottom padding; other rows are reset to 0 for reuse.
            convertView.setPadding(0, 0, 0, position == itemList.size() - 1 ? CommonUtil.dip2px(accountView.mContext, 30f) : 0);
            if (itemList != null && position < itemList.size()) {
                try {
                    DetailsInfo itemList = this.itemList.get(position);
                    // Rows whose description contains "雷币充值" show the amount unchanged with a plus
                    // in orange. Other rows treat the amount as cents: for example, "1250" becomes
                    // 12.5 and is shown as "-12.50".
                    if (itemList.desc.contains("雷币充值")) {
                        mViewHolder.amountView.setTextColor(Color.parseColor("#E7531D"));
                        mViewHolder.amountView.setText("+" + itemList.amount);
                    } else {                              //分转换成元
                        // A non-numeric amount throws NumberFormatException here; the catch below
                        // prints it and leaves the rest of the row unbound.
                        float amount = Float.valueOf(itemList.amount);
                        amount *= 0.01f;
                        mViewHolder.amountView.setTextColor(Color.parseColor("#131313"));
                        mViewHolder.amountView.setText("-" + String.format("%.2f", amount));
                    }
                    mViewHolder.nameView.setText(itemList.desc);
                    String spay_source = "未知来源";
                    // Codes 1 to 6 are matched directly, and the nested switch under default
                    // handles 11 to 14. Any other code, 0 included, keeps "未知来源".
                    switch (itemList.chargetype) {
                        case 1:
                            spay_source = "微信支付";
                            break;
                        case 2:
                            spay_source = "支付宝支付";
                            break;
                        case 3:
                            spay_source = "微信扫码支付";
                            break;
                        case 4:
                            spay_source = "支付宝扫码支付";
                            break;
                        case 5:
                            spay_source = "雷币支付";
                            break;
                        case 6:
                            spay_source = "现金券抵扣";
                            break;
                        default:
                            switch (itemList.chargetype) {
                                case 11:
                                    spay_source = "微信组合支付";
                                    break;
                                case 12:
                                    spay_source = "支付宝组合支付";
                                    break;
                                case 13:
                                    spay_source = "微信扫码组合支付";
                                    break;
                                case 14:
                                    spay_source = "支付宝扫码组合支付";
                                    break;
                            }
                    }
                    mViewHolder.pay_source.setText(spay_source);
                    mViewHolder.timeView.setText(itemList.createtime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The divider is hidden under the last row only.
            if (itemList != null && itemList.size() - 1 == position) {
                mViewHolder.orders_line.setVisibility(View.GONE);
            } else {
                mViewHolder.orders_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Keeps the caller's list reference and asks the ListView to redraw.
         */
        public void updateData(List<DetailsInfo> orderItems) {
            itemList = orderItems;
            notifyDataSetChanged();
        }

        /**
         * Row views of ld_account_order_item; shared by the bill and the 雷币 detail adapters.
         */
        static class ViewHolder {
            final BaseAdapter adapter;
            TextView amountView, nameView, pay_source, timeView;
            View orders_line;

            /**
             * Finds each child by resource name through ResourceUtil.findView, so the row layout
             * must contain views with these names.
             */
            ViewHolder(BaseAdapter adapter, View convertView, Context context) {
                this.adapter = adapter;
                amountView = (TextView) ResourceUtil.findView(context, "amountView", convertView);
                nameView = (TextView) ResourceUtil.findView(context, "nameView", convertView);
                pay_source = (TextView) ResourceUtil.findView(context, "pay_source", convertView);
                timeView = (TextView) ResourceUtil.findView(context, "timeView", convertView);
                orders_line = ResourceUtil.findView(context, "orders_line", convertView);
            }
        }
    }

    /**
     * Binds 雷币 detail rows with the same row layout and holder as the bill adapter, with the
     * payment-source column hidden.
     */
    public static class LdBitAdapter extends BaseAdapter {
        private List<DetailsInfo> itemList;
        final OrdersAccountView accountView;

        public LdBitAdapter(OrdersAccountView ordersAccountView) {
            this.accountView = ordersAccountView;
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
            OrdersAdapter.ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(accountView.mContext).inflate(ResourceUtil.getResourceId(accountView.mContext, "layout", "ld_account_order_item"), null);
                mViewHolder = new OrdersAdapter.ViewHolder(this, convertView, accountView.mContext);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (OrdersAdapter.ViewHolder) convertView.getTag();
            }
            // Only the last row gets 30dp of bottom padding; other rows are reset to 0 for reuse.
            convertView.setPadding(0, 0, 0, position == itemList.size() - 1 ? CommonUtil.dip2px(accountView.mContext, 30f) : 0);

            if (itemList != null && position < itemList.size()) {
                try {
                    DetailsInfo itemList = this.itemList.get(position);
                    // The sign is read from the string itself: "-30" is shown as it is in dark
                    // grey, and "50" becomes "+50" in orange.
                    if (itemList.amount.contains("-")) {
                        mViewHolder.amountView.setTextColor(Color.parseColor("#131313"));
                        mViewHolder.amountView.setText(itemList.amount);
                    } else {
                        mViewHolder.amountView.setTextColor(Color.parseColor("#E7531D"));
                        mViewHolder.amountView.setText("+" + itemList.amount);
                    }
                    mViewHolder.nameView.setText(itemList.desc);
                    // Hidden on every bind, since 雷币 rows have no payment source.
                    mViewHolder.pay_source.setVisibility(View.GONE);
                    mViewHolder.timeView.setText(itemList.createtime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The divider is hidden under the last row only.
            if (itemList != null && itemList.size() - 1 == position) {
                mViewHolder.orders_line.setVisibility(View.GONE);
            } else {
                mViewHolder.orders_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Same as the bill adapter: stores the list reference and redraws.
         */
        public void updateData(List<DetailsInfo> orderItems) {
            itemList = orderItems;
            notifyDataSetChanged();
        }
    }
}
