/*
 * Lists customer-service contacts in a ListView, with an empty view shown when there are none.
 * setCustomerServiceList must be called before setupView runs, because the adapter is only built
 * there. Each constructor call replaces the static instance that getInstance returns, and the
 * close button dismisses the dialog held in that field.
 */
package com.cyvilin.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyvilin.http.entity.CustomerServiceData;
import com.cyvilin.view.adapter.CustomerServiceAdapter;

import java.util.List;

public class KeFuDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Holds the most recently constructed dialog; getInstance returns null until one has been
     * built.
     */
    private static KeFuDialog instance = null;
    public static KeFuDialog getInstance() {
       return instance;
    }

    private ImageView mCloseBtn;
    private View emptyView;
    private ListView lvCustomerService;

    private List<CustomerServiceData.Config> customerServiceList;

    public KeFuDialog(Context context) {
        super(context);

        instance = this;
    }

    public void setCustomerServiceList(List<CustomerServiceData.Config> customerServiceList) {
        this.customerServiceList = customerServiceList;
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().customerServiceLayout());
    }

    @Override
    protected void setupView(View decorView) {
        // The close button comes from BaseDialog and is made visible below, because this layout
        // uses it.
        mCloseBtn = (ImageView)getCloseButton(decorView, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyView = decorView.findViewById(loadId("rl_layout_kefu_empty"));
        lvCustomerService = (ListView) decorView.findViewById(loadId("lv_kefu"));

        setTitleText(loadString("fs_title_customer_service_text"));
        lvCustomerService.setEmptyView(emptyView);
        mCloseBtn.setVisibility(View.VISIBLE);
        mCloseBtn.setOnClickListener(this);

        applyDialogCompat();
        // With a null or empty list no adapter is set, so the ListView falls back to the empty
        // view registered above.
        if (customerServiceList != null && customerServiceList.size() != 0) {
            CustomerServiceAdapter adapter = new CustomerServiceAdapter(getSDKTheme(), this, actionListener);
            adapter.setCustomerServiceList(customerServiceList);
            lvCustomerService.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismisses the dialog held in the static field, which is this one unless another
        // KeFuDialog was constructed later.
        if (view == mCloseBtn && instance != null) {
            instance.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
