/*
 * Full-screen variant of ImitatePayDialog with a back button, two channel rows with select icons
 * and a confirm button. setupView binds the views, routes all four clicks to onClick, then runs
 * initPayChannel and shows the product amount. Confirm leads through onPayChannelSelected(payType,
 * true) and createOrder to onOrderSuccess, which starts payment with size fractions 0.6 and 0.4.
 */
package com.cyvilin.view.dialog.pay;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.http.entity.OrderData;

public class PayHuaweiDialog  extends ImitatePayDialog implements View.OnClickListener {

    private ImageView  mImageAlipay, mImageWeicaht,mBackBtn;
    private TextView mPayMoney,mProductMoney;
    private Button mConfirmBtn;


    public PayHuaweiDialog(@NonNull Activity context, SDKPayParam sdkPayParam) {
        super(context,sdkPayParam);
    }


    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().payLayout("huawei"));

    }



    @Override
    protected void setupView(View contentView) {
        mBackBtn = (ImageView) contentView.findViewById(loadId("iv_huawei_dialog_title_bar_button_back"));
        mProductMoney = (TextView) contentView.findViewById(loadId("tv_huawei_dialog_pay_money"));
        mPayMoney = (TextView) contentView.findViewById(loadId("tv_huawei_dialog_will_pay_money"));
        mImageAlipay = (ImageView) contentView.findViewById(loadId("iv_huawei_select_alipay"));
        mImageWeicaht= (ImageView) contentView.findViewById(loadId("iv_huawei_select_wechat"));
        // Both layout fields must be set before initPayChannel below, which hides either one when
        // its channel is missing.
        layoutAlipay  = (LinearLayout) contentView.findViewById(loadId("ll_huawei_pay_part_layout_alipay"));
        layoutWeicaht  = (RelativeLayout) contentView.findViewById(loadId("ll_huawei_pay_part_layout_wechat"));
        mConfirmBtn = (Button) contentView.findViewById(loadId("btn_huawei_pay_comfirm"));

        mBackBtn.setOnClickListener(this);
        layoutAlipay.setOnClickListener(this);
        layoutWeicaht.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        initPayChannel();
        if(sdkPayParam != null) {
            // Shows the amount from amountConvertYuan with a ¥ prefix.
            mProductMoney.setText("¥" + sdkPayParam.amountConvertYuan());
        }
        applyDialogCompat();
    }


    @Override
    protected int getBackgroundDrawableId() {
        return android.R.color.white;
    }

    @Override
    protected void updateAmountView(String money) {
        mPayMoney.setText("¥"+sdkPayParam.amountConvertYuan());
    }

    @Override
    public void onClick(View v) {
        // super switches payType for row clicks first; the back and confirm checks below then run
        // on their own.
        super.onClick(v);
        if (v == mBackBtn) {
            dismiss();
        }
        if(v == mConfirmBtn){
            onPayChannelSelected(payType, true);
        }
    }

    @Override
    protected void onPayChannelSelected(int payType, boolean doPay) {
        super.onPayChannelSelected(payType, doPay);
        if (!doPay) {
            if (payType  == ALIPAY) {
                mImageAlipay.setImageResource(loadDrawable("fs_pay_select_true_huawei"));
                mImageWeicaht.setImageResource(loadDrawable("fs_pay_select_false_huawei"));

            } else {
                mImageAlipay.setImageResource(loadDrawable("fs_pay_select_false_huawei"));
                mImageWeicaht.setImageResource(loadDrawable("fs_pay_select_true_huawei"));
            }
        }
    }



    @Override
    protected void onOrderSuccess(OrderData orderData) {
        // super updates the amount view before payment starts.
        super.onOrderSuccess(orderData);
        doPay(orderData.orderid,0.6f,0.4f);

    }


    @Override
    public boolean isFullScreen() {
        return true;
    }
}
