package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.MyCacallback;
import com.ld.sdk.account.entry.info.ActiveyDetailsInfo;
import com.ld.sdk.account.entry.info.DetailsInfo;
import com.ld.sdk.account.ui.accountview.weight.MyRadioGroup;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * Recharge history page with a "游戏帐单" tab and, unless hidden, a "雷币明细" tab; both tabs share one
 * ListView and swap its adapter.
 */
public class OrdersAccountView extends BaseAccountView {
    /**
     * These constants match the chargetype values labelled in OrdersAdapter.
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

    List<DetailsInfo> orderItems;
    List<DetailsInfo> detailsInfos;
    String[] titles = {"游戏帐单", "雷币明细"};
    private ImageView bkEmptyView;
    private MyRadioGroup my_radiogroup;
    private OrdersAccountView$OrdersAdapter orderAdapter;
    private OrdersAccountView$LdBitAdapter ldBitAdapter;
    Context mContext;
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
        // Inflation and wiring happen only once; calling again just refetches the data.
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

            orderAdapter = new OrdersAccountView$OrdersAdapter(this);
            ldBitAdapter = new OrdersAccountView$LdBitAdapter(this);
            recyclerView.setAdapter(orderAdapter);
        }

        AccountApiImpl.getInstance().getActiveDetails(new MyCacallback<ActiveyDetailsInfo>() {
            @Override
            public void onSucess(ActiveyDetailsInfo result) {
                // An empty successful result changes nothing, so the view keeps whatever it showed
                // before.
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
                bkEmptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Ignored when 雷币 is hidden, because tab 1 does not exist then.
     */
    public void isLdBit(boolean check) {
        if (LdReportDataMgr.getInstance().isHideLdbit()) return;
        isSelectLdBitDetails = check;
        if (isSelectLdBitDetails) {
            my_radiogroup.setSelect(1);
        }
    }

    final void setOrderData() {
        if (orderItems != null && orderItems.size() > 0) {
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
}
