/*
 * Shows customer service entries in a list, using a list set by setCustomerServiceList before the
 * view is built, and shows an empty layout when there is nothing to list.
 */
package com.cyvilin.view.fragment.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvilin.http.entity.CustomerServiceData;
import com.cyvilin.view.adapter.CustomerServiceAdapter;
import com.cyvilin.view.fragment.BaseFragment;

import java.util.List;

/**客服*/
public class ChildCustomerServiceFragment extends BaseFragment implements View.OnClickListener{

	private static ChildCustomerServiceFragment mPersonCenterFragment;
	private ListView lvCustomerService;
	private List<CustomerServiceData.Config> customerServiceList;
	private View emptyView ;
	
	/**
	 * Lazily creates one shared instance, so every caller gets the same fragment and the same
	 * list.
	 */
	public static ChildCustomerServiceFragment getInstance() {
		if (mPersonCenterFragment == null) {
			mPersonCenterFragment = new ChildCustomerServiceFragment();
		}
		return mPersonCenterFragment;
	}

	public void setCustomerServiceList(List<CustomerServiceData.Config> customerServiceList) {
		this.customerServiceList = customerServiceList;
	}

	@Override
	protected int getThemeStyle() {
		return 0;
	}

	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initPersonCenterView();
	}

	private View initPersonCenterView() {
		
		LayoutInflater lf = LayoutInflater.from(getActivity());
		//内容视图
		int layout_child_customerservice = loadLayout(getSDKTheme().getPersonCenterCustomerServiceLayout());
		// Inflated with no parent, so the container passed to getContentView is not used here.
		View customerServiceContentView = lf.inflate(layout_child_customerservice, null);
		
		emptyView = customerServiceContentView.findViewById(loadId("rl_layout_kefu_empty"));
		lvCustomerService = (ListView) customerServiceContentView.findViewById(loadId("lv_kefu"));
		// With no adapter set, the ListView shows this empty view, which is how a null or empty
		// list ends up displayed.
		lvCustomerService.setEmptyView(emptyView);
		
		//适配器
		if(customerServiceList == null || customerServiceList.size() == 0 ){
				return customerServiceContentView;
		}
		// The adapter receives this fragment and the inherited action listener, and gets the list
		// only when it has entries.
		CustomerServiceAdapter customerServiceAdapter = new CustomerServiceAdapter(getSDKTheme(), this, actionListener);
		customerServiceAdapter.setCustomerServiceList(customerServiceList);
		lvCustomerService.setAdapter(customerServiceAdapter);
		
		return customerServiceContentView;
	}

	@Override
	public void onClick(View v) {
	}
}
