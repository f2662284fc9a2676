/*
 * Follows the same two-choice flow as PayHuaweiDialog, with its own layout, window animation,
 * wrap-content layout params and select icons. The top amount is shown multiplied by ratio, and
 * updateAmountView writes the amount into the confirm button's text rather than into a separate
 * view. Confirm goes through onPayChannelSelected(payType, true) and createOrder to
 * onOrderSuccess, which starts payment with fractions 0.6 and 0.4.
 */
package com.cyvilin.view.dialog.pay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.http.entity.OrderData;

public class PayOppoDialog  extends ImitatePayDialog implements View.OnClickListener {

    private ImageView mImageAlipay, mImageWeicaht,mBackBtn;
    private TextView mPayMoney;
    private Button mComfirmBtn;


    public PayOppoDialog(@NonNull Activity context, SDKPayParam sdkPayParam) {
        super(context,sdkPayParam);
    }

    @Override
    protected  int getWindowAnimationsId(){
        return loadStyle("FSPayDialogWindowAnim");
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().payLayout("oppo"));

    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void setupView(View contentView) {
        mBackBtn = (ImageView) contentView.findViewById(loadId("iv_oppo_dialog_title_bar_button_back"));
        mPayMoney = (TextView) contentView.findViewById(loadId("tv_oppo_dialog_pay_money"));
        mImageAlipay = (ImageView) contentView.findViewById(loadId("iv_oppo_select_alipay"));
        mImageWeicaht= (ImageView) contentView.findViewById(loadId("iv_oppo_select_weichat"));
        // Both layout fields must be set before initPayChannel below, which hides either one when
        // its channel is missing.
        layoutAlipay  = (RelativeLayout) contentView.findViewById(loadId("rl_oppo_pay_part_layout_alipay"));
        layoutWeicaht  = (LinearLayout) contentView.findViewById(loadId("ll_oppo_pay_part_layout_weichat"));
        mComfirmBtn = (Button) contentView.findViewById(loadId("btn_oppo_pay_confirm"));

        mBackBtn.setOnClickListener(this);
        layoutAlipay.setOnClickListener(this);
        layoutWeicaht.setOnClickListener(this);
        mComfirmBtn.setOnClickListener(this);


        initPayChannel();
        if(sdkPayParam != null) {
            // Multiplies by ratio, which is 100: an amount of 6.0 yields 600.0 before the suffix,
            // since concatenating a float keeps its decimal part.
            mPayMoney.setText(sdkPayParam.amountConvertYuan()*ratio + "元宝");
        }
    }


    @Override
    protected void updateAmountView(String money) {
        mComfirmBtn.setText("支付"+money+"元");
    }

    @Override
    protected int getBackgroundDrawableId() {
        return android.R.color.white;
    }

    @Override
    public void onClick(View v) {
        // super switches payType for row clicks before the back and confirm checks below.
        super.onClick(v);

        if (v == mBackBtn) {
            dismiss();
        }
        if(v == mComfirmBtn){
            onPayChannelSelected(payType, true);
        }
    }

    @Override
    protected void onPayChannelSelected(int payType, boolean doPay) {
        super.onPayChannelSelected(payType, doPay);
        if (!doPay) {
            if (payType  == ALIPAY) {
                mImageAlipay.setImageResource(loadDrawable("fs_pay_select_true_oppo"));
                mImageWeicaht.setImageResource(loadDrawable("fs_pay_select_false_oppo"));

            } else {
                mImageAlipay.setImageResource(loadDrawable("fs_pay_select_false_oppo"));
                mImageWeicaht.setImageResource(loadDrawable("fs_pay_select_true_oppo"));
            }
        }
    }


    @Override
    protected void onOrderSuccess(OrderData orderData) {
        // super relabels the confirm button with the paid amount before payment starts.
        super.onOrderSuccess(orderData);
        doPay(orderData.orderid,0.6f,0.4f);

    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
