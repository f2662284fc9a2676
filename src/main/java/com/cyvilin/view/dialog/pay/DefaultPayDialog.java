/*
 * Shows the pay channels from sdkPayParam.config.payList as a list, lets the user pick one and
 * pays with it. setupView binds the views and calls updateView, which preselects the first channel
 * usable by this app and installs PayListAdapter. Row clicks go through changeData, which keeps
 * selectPosition and the inherited channel fields on the same entry. The pay button calls
 * createOrder, and onOrderSuccess shows the order's paid amount and calls doPay. Channels whose
 * packageName names another app stay in the adapter, but their rows are hidden.
 */
package com.cyvilin.view.dialog.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvilin.common.StringUtils;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.http.entity.OrderData;
import com.cyvilin.http.entity.PayConfigData;
import com.cyvilin.utils.Utils;

import java.util.List;

public class DefaultPayDialog extends BasePayDialog implements View.OnClickListener {

    private static final String TAG = "PayDialog";


    private View emptyView;
    private ListView lvPayList;
    private ImageView ivClose;
    private TextView tvGameMoney, tvTitle;
    private PayListAdapter payAdapter;
    private Button payBtn;
    /**
     * -1 means no row is selected yet. updateView selects the first shown row once the pay list
     * is known to be non-empty.
     */
    private int selectPosition = -1;


    public DefaultPayDialog(Activity context, SDKPayParam sdkPayParam) {
        super(context,sdkPayParam);
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().payLayout(null));
    }

    @Override
    protected void setupView(View contentView) {

        tvTitle = contentView.findViewById(getTitleId());

        View leftButton = contentView.findViewById(getLeftButtonId());
        // The left title-bar button is hidden; closing goes through ivClose only.
        leftButton.setVisibility(View.GONE);

        ivClose = (ImageView) getCloseButton(contentView, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivClose.setOnClickListener(this);
        lvPayList = contentView.findViewById(loadId("lv_def_pay"));
        tvGameMoney = contentView.findViewById(loadId("tv_pay_paymoney"));//充值的money
        payBtn = contentView.findViewById(loadId("btn_pay"));//确认支付button
        payBtn.setOnClickListener(this);
        emptyView = contentView.findViewById(loadId("ll_def_pay_empty_list"));

        // With the empty view registered, ListView shows it by itself while the adapter has no
        // rows; updateView also sets its visibility explicitly.
        lvPayList.setEmptyView(emptyView);
        // updateView uses every view found above, so it must run after them.
        updateView();
        applyDialogCompat();


    }

    /**
     * Sets the title and amount, then either fills the list or shows the empty view when
     * sdkPayParam, its config or payList is null or empty. A new adapter is built on each call,
     * and it captures payList when it is constructed.
     */
    public void updateView() {
        tvTitle.setText(loadString("fs_pay_center"));

        if (sdkPayParam != null) {
            tvGameMoney.setText(sdkPayParam.formatAmount() + "元");

            if (sdkPayParam.config != null && sdkPayParam.config.payList != null && !sdkPayParam.config.payList.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                //默认选中第一个
                for (int i = 0; i < sdkPayParam.config.payList.size(); i++) {
                    String pkg = sdkPayParam.config.payList.get(i).packageName;
                    if (TextUtils.isEmpty(pkg) || pkg.equals(getContext().getPackageName())) {
                        changeData(i);
                        break;
                    }
                }
                payAdapter = new PayListAdapter();
                // Click position i indexes payList directly, because the adapter maps positions
                // one to one, hidden rows included; notifyDataSetChanged then redraws the radio
                // buttons.
                lvPayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        changeData(i);
                        payAdapter.notifyDataSetChanged();
                    }
                });
                lvPayList.setAdapter(payAdapter);
                return;
            }
        }
        //支付通道不可用
        emptyView.setVisibility(View.VISIBLE);


    }


    /**
     * Keeps selectPosition, which drives the radio and highlight in getView, and the channel
     * fields, which onClick and payment read, on the same payList entry; position must be a valid
     * index.
     */
    private void changeData(int position) {
        selectPosition = position;
        currentChannelId = sdkPayParam.config.payList.get(position).channelId;
        currentChannelPlat = sdkPayParam.config.payList.get(position).payPlat;
    }

    @Override
    public void onClick(View v) {
        // The two checks run independently; a view matches at most one of them.
        if (v == ivClose) {
            dismiss();
        }
        if (v == payBtn) {
            // No channel selected means no order: an empty channel id shows a toast and returns.
            if (TextUtils.isEmpty(currentChannelId)) {
                ToastUtils.toastShow(getContext(), "当前不可支付");
                return;
            }
            createOrder(currentChannelId, currentChannelPlat);

        }
    }

    /**
     * Reached after createOrder finds a cached order or notifyDataChanged receives a new one; the
     * shown amount is replaced by the order's paidAmount.
     */
    @Override
    protected void onOrderSuccess(OrderData orderData) {
        tvGameMoney.setText(StringUtils.subZeroAndDot(Float.valueOf(orderData.paidAmount))+"元");

        float widthPercent, heightPercent;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Orientation picks the fractions: a 2400x1080 landscape display gives 0.65 and 0.45, and
        // a portrait display gives 0.35 and 0.25.
        if (dm.widthPixels > dm.heightPixels) {
            widthPercent = 0.65f;
            heightPercent = 0.45f;
        } else {
            widthPercent = 0.35f;
            heightPercent = 0.25f;
        }
        doPay(orderData.orderid, widthPercent, heightPercent);
    }

    private class PayListAdapter extends BaseAdapter {
        class ViewHolder {
            View contentView;
            TextView tvPayName;
            ImageView ivPayIcon;
            RadioButton rbPay;
        }

        /**
         * Snapshot of payList taken when the adapter is created; it is null when any link in the
         * chain is null, which getCount treats as zero rows.
         */
        List<PayConfigData.PayChannel> payList = sdkPayParam != null && sdkPayParam.config != null && sdkPayParam.config.payList != null ? sdkPayParam.config.payList : null;


        @Override
        public int getCount() {
            // Counts every channel, including those whose rows getView hides.
            return payList == null ? 0 : payList.size();
        }

        @Override
        public Object getItem(int position) {
            return payList == null ? null : payList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row recycling: a new row is inflated and its child views are cached in a ViewHolder
            // tag, while a recycled row reuses its tag, so every field below must be reset on each
            // call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(loadLayout(getSDKTheme().payListItemLayout(null)), parent, false);
                holder = new ViewHolder();
                holder.contentView = convertView.findViewById(loadId("rl_def_pay_item_content"));
                holder.tvPayName = convertView.findViewById(loadId("tv_def_pay_item_name"));
                holder.ivPayIcon = convertView.findViewById(loadId("tv_def_pay_item_icon"));
                holder.rbPay = convertView.findViewById(loadId("rb_def_pay_item"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PayConfigData.PayChannel channel = payList.get(position);
            holder.tvPayName.setText(channel.channelName);
            // Plats that match a known check use a bundled icon; otherwise payIcon stays 0, and
            // the icon is downloaded from channelIcon with 0 passed as the fallback resource.
            int payIcon = 0;
            if (isAlipayChannel(channel.payPlat)) {
                payIcon = loadDrawable("fs_icon_pay_alipay");
            } else  if (isWXPayChannel(channel.payPlat)) {
                payIcon = loadDrawable("fs_icon_pay_wechat");
            }
            if (payIcon == 0) {
                Utils.downLoadImage(getContext(), payList.get(position).channelIcon, holder.ivPayIcon, payIcon);
            } else {
                holder.ivPayIcon.setImageResource(payIcon);
            }

            // Both branches set the checked state and the background, because a recycled row may
            // carry another row's state.
            if (selectPosition == position) {
                holder.rbPay.setChecked(true);
                holder.contentView.setBackgroundResource(loadColor("fs_list_item_divider_color"));
            } else {
                holder.contentView.setBackgroundResource(loadColor("fs_white"));
                holder.rbPay.setChecked(false);
            }
            // Uses the same package rule as the preselection in updateView, so the preselected row
            // is always visible.
            if(TextUtils.isEmpty(channel.packageName) || channel.packageName.equals(getContext().getPackageName())){
                convertView.setVisibility(View.VISIBLE);
            }else {
                convertView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
