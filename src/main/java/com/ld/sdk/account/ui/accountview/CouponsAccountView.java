/*
 * Shows the user's coupons as a list with two tabs, usable and expired, and shows an image
 * placeholder when the chosen list is empty. The constructor inflates the layout and then asks the
 * account API for coupons. The callback stores both lists in fields, saves the usable list under
 * "couponSet", sends message 4 to the handler and shows the usable list. Tab clicks and the
 * callback both go through setData, which reuses one adapter and opens a details view for a tapped
 * coupon.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.adapter.CouponsAdapter;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.account.ui.accountview.weight.MyRadioGroup;
import com.ld.sdk.account.ui.accountview.weight.RBOnClickListener;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

public class CouponsAccountView extends BaseAccountView {

    Context mContext;
    Handler mHandler;
    View.OnClickListener mOnClickListener;

    private ListView mRecyclerView;
    private CouponsAdapter mCouponsAdapter;
    private ImageView bkEmptyView;

    /**
     * The tab callback compares the clicked id against these same strings, so editing an entry
     * changes both the tab text and which list that tab selects.
     */
    String[] titles = {"可用", "已过期"};


    public CouponsAccountView(Context context, Handler handler, View.OnClickListener onClickListener) {
        super(context);
        mContext = context;
        mHandler = handler;
        mOnClickListener = onClickListener;
        initView(mContext);
    }

    public void initView(Context context) {
        // The guard lets initView run again without inflating the layout a second time, but every
        // call, the first included, still reaches the coupon request below.
        if (mRecyclerView != null && bkEmptyView != null) {
            // views already initialised
        } else {
            //inflate the view from the layout resource
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(ResourceUtil.getResId(context, "layout", "ld_account_coupons_rv"), this);

            mRecyclerView = (ListView) ResourceUtil.findView(context, "recyclerView", view);
            MyRadioGroup top_layout = (MyRadioGroup) ResourceUtil.findView(context, "top_layout", view);
            top_layout.setTitleData(titles, new RBOnClickListener() {
                @Override
                public void listener(String id) {
                    // Until the request returns, both lists are null, so a tab click shows the
                    // empty placeholder.
                    if (id.equals(titles[0])) {
                        setData(availableCouponList);
                    } else if (id.equals(titles[1])) {
                        setData(expiredCouponList);
                    }
                }
            });
            // 背景空布局
            bkEmptyView = (ImageView) ResourceUtil.findView(context, "bkEmptyView", view);
        }

        // A null list in the result keeps whatever the field already held, so a partial response
        // does not wipe an earlier one. The callback shows the usable list whichever tab is
        // selected.
        AccountApiImpl.getInstance().getMyCoupon(new CouponCallback() {
            @Override
            public void callback(CouponResultInfo info) {
                if (info != null) {
                    if (info.availablelist != null) {
                        availableCouponList = info.availablelist;
                        CommonUtil.saveList(mContext, availableCouponList, "couponSet");
                        mHandler.sendEmptyMessage(4);
                    }
                    if (info.unavailablelist != null) {
                        expiredCouponList = info.unavailablelist;
                    }
                }
                // This runs even when info is null, so a failed request falls through to the
                // placeholder unless an earlier call had filled the usable list.
                setData(availableCouponList);
            }
        });
    }

    /**
     * Both lists start null and are filled only by the coupon callback; setData treats null the
     * same as empty.
     */
    List<CouponItem> availableCouponList, expiredCouponList;

    /**
     * A non-empty list is shown through a single adapter that is created on first use and updated
     * after that. Null or empty hides the list and shows the placeholder. The item listener is
     * replaced on each call, so it indexes the list most recently passed in: after switching to
     * the expired tab, a tap on row 0 opens expiredCouponList.get(0).
     */
    final void setData(List<CouponItem> list) {
        if (list != null && list.size() > 0) {
            if (mCouponsAdapter == null) {
                mCouponsAdapter = new CouponsAdapter(mContext, list, true);
                mRecyclerView.setAdapter(mCouponsAdapter);
            } else {
                mCouponsAdapter.updateData(list);
            }
            mRecyclerView.setVisibility(VISIBLE);
            bkEmptyView.setVisibility(View.GONE);
            mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    CouponsDetailsView detailsView = new CouponsDetailsView(mContext, mOnClickListener);
                    detailsView.setData(list.get(i));
                    // The details view gets this view's click listener, which its back image uses
                    // with the back-jump tag.
                    AccountManager.getInstance().getMainFloatBall().expandView(detailsView);
                }
            });
        } else {
            mRecyclerView.setVisibility(View.GONE);
            bkEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTitle() {
        return "优惠券";
    }

    @Override
    public void resetView() {
    }
}
