/*
 * Fills in the coupon count once the coupon query answers.
 */
package com.ld.sdk.account.adapter;

import android.widget.GridView;

import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.listener.CouponCallback;

/**
 * Writes the number of usable coupons into the coupon entry of the grid.
 */
class CouponCountCallback implements CouponCallback {
    final FunctionAdapter adapter;
    final GridView gridView;

    CouponCountCallback(FunctionAdapter adapter, GridView gridView) {
        this.adapter = adapter;
        this.gridView = gridView;
    }

    @Override
    public void callback(CouponResultInfo info) {
        // A null result or a null list leaves the entry unchanged; three usable coupons give
        // "有3个可用".
        if (info != null && info.availablelist != null) {
            adapter.showDesc(gridView, FunctionType.TYPE_COUPON, "有" + info.availablelist.size() + "个可用");
        }
    }
}
