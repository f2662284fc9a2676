/*
 * Fills in the number of unclaimed gifts once the gift query answers.
 */
package com.ld.sdk.account.adapter;

import android.widget.GridView;

import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.listener.PackageCallback;

import java.util.List;

/**
 * Writes the number of gifts still to claim into the gift entry of the grid.
 */
class PackageCountCallback implements PackageCallback {
    final FunctionAdapter adapter;
    final GridView gridView;

    PackageCountCallback(FunctionAdapter adapter, GridView gridView) {
        this.adapter = adapter;
        this.gridView = gridView;
    }

    @Override
    public void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> list) {
        // A null list leaves the entry unchanged; an empty list shows "有0个可领".
        if (list != null) {
            adapter.showDesc(gridView, FunctionType.TYPE_PACKAGE, "有" + list.size() + "个可领");
        }
    }
}
