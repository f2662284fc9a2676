/*
 * Handles a click on a pay-type row: stores that row's code as the adapter's selection, redraws
 * the check marks and re-runs the owner's checkWeixin.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ChargeAdapter adapter;
    final int position;

    ItemClickListener(ChargeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedType = (int) adapter.payTypes.get(position);
        adapter.notifyDataSetChanged();
        adapter.owner.checkWeixin();
    }
}
