/*
 * Shows customer service entries in a list, with a placeholder view that the ListView shows by
 * itself while it has no items. The entries come in through setCustomerServiceList. refreshView
 * feeds them to one reused adapter, both when the view is first built and on later refreshes.
 */
package com.cyvilin.view.floatView.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvilin.http.entity.CustomerServiceData;
import com.cyvilin.view.adapter.CustomerServiceAdapter;

import java.util.List;

public class CustomerServiceMenuPage extends BaseMenuChildPage {

    private ListView lvCustomerService;
    private List<CustomerServiceData.Config> customerServiceList;
    private CustomerServiceAdapter mAdapter;
    private View emptyView;

    public void setCustomerServiceList(List<CustomerServiceData.Config> customerServiceList) {
        this.customerServiceList = customerServiceList;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View customerServiceView = LayoutInflater.from(getActivity()).inflate(loadLayout(getSDKTheme().getPersonCenterCustomerServiceLayout()), container, false);
        emptyView = customerServiceView.findViewById(loadId("rl_layout_kefu_empty"));
        lvCustomerService = (ListView) customerServiceView.findViewById(loadId("lv_kefu"));
        lvCustomerService.setEmptyView(emptyView);
        // Must follow the lookups above, because refreshView sets the adapter on
        // lvCustomerService.
        refreshView();
        return customerServiceView;
    }

    @Override
    public void refreshView() {
        super.refreshView();

        // A null or empty list returns early and leaves any earlier adapter in place; on the first
        // build, the empty view stays visible.
        if (customerServiceList == null || customerServiceList.size() == 0) {
            return;
        }
        if (mAdapter == null) {
            mAdapter = new CustomerServiceAdapter(getSDKTheme(), this, actionListener);
        }
        mAdapter.setCustomerServiceList(customerServiceList);
        lvCustomerService.setAdapter(mAdapter);
    }

    @Override
    protected int getThemeStyle() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
