/*
 * Shows a bottom-sheet pay dialog built from the theme's pay layout for this dialog's key. It has
 * channel rows with tick images, a coin line, a price line, and a confirm area whose text carries
 * the amount. There is no close control, so dismissal is left to the dialog itself.
 * ImitatePayDialog handles taps first and owns payType, ratio and the channel rows. Selecting a
 * channel swaps the tick drawables, and confirming asks the base to pay.
 */
package com.cyvilin.view.dialog.pay;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.http.entity.OrderData;

/**
 * Bottom sheet in the Xiaomi layout, offering WeChat and Alipay options. The confirm control is a
 * layout holding the amount text.
 */
public class PayXiaomiDialog extends ImitatePayDialog implements View.OnClickListener {

    /**
     * Only the views this layout adds. The channel rows and payType come from the base class.
     */
    private ImageView mImageAlipay, mImageWeicaht;
    private TextView mGameCoin, mPayMoney, mProductMoney;
    private View mConfirmBtn;


    public PayXiaomiDialog(@NonNull Activity context, SDKPayParam sdkPayParam) {
        super(context, sdkPayParam);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().payLayout("xiaomi"));
    }

    @Override
    protected void setupView(View contentView) {
        mGameCoin = (TextView) contentView.findViewById(loadId("tv_xiaomi_pay_game_coin"));
        mProductMoney = (TextView) contentView.findViewById(loadId("tv_xiaomi_pay_game_price"));
        mPayMoney = (TextView) contentView.findViewById(loadId("tv_xiaomi_pay_comfirm_text"));
        mImageAlipay = (ImageView) contentView.findViewById(loadId("iv_xiaomi_pay_select_alipay"));
        mImageWeicaht = (ImageView) contentView.findViewById(loadId("iv_xiaomi_pay_select_weichat"));
        layoutAlipay = contentView.findViewById(loadId("ll_xiaomi_pay_part_layout_alipay"));
        layoutWeicaht = contentView.findViewById(loadId("ll_xiaomi_pay_part_layout_weichat"));
        // The confirm control is a plain View, not a Button. Its text lives in mPayMoney.
        mConfirmBtn = contentView.findViewById(loadId("ll_xiaomi_pay_comfirm"));

        layoutAlipay.setOnClickListener(this);
        layoutWeicaht.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        initPayChannel();
        if (sdkPayParam != null) {
            // The coin line is yuan times ratio, and the price line is the same yuan value after
            // "¥". Both keep the layout's text when there is no pay param.
            mGameCoin.setText(sdkPayParam.amountConvertYuan() * ratio + "元宝");
            mProductMoney.setText("¥" + sdkPayParam.amountConvertYuan());
        }
        applyDialogCompat();
    }

    @Override
    protected void updateAmountView(String money) {
        // Only the text inside the confirm area changes. The area itself stays the click target.
        mPayMoney.setText("支付" + money + "元");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the confirm area starts a pay. Row taps are left entirely to the base onClick.
        if (v == mConfirmBtn) {
            onPayChannelSelected(payType, true);
        }
    }

    @Override
    protected void onPayChannelSelected(int payType, boolean doPay) {
        super.onPayChannelSelected(payType, doPay);
        // Selection images change only when no payment is being started.
        if (!doPay) {
            // Any payType other than ALIPAY marks the WeChat row as selected.
            if (payType == ALIPAY) {
                mImageAlipay.setImageResource(loadDrawable("fs_xiaomi_pay_select_background"));
                mImageWeicaht.setImageResource(loadDrawable("fs_xiaomi_pay_unselected_background"));
            } else {
                mImageAlipay.setImageResource(loadDrawable("fs_xiaomi_pay_unselected_background"));
                mImageWeicaht.setImageResource(loadDrawable("fs_xiaomi_pay_select_background"));
            }
        }
    }

    @Override
    protected void onOrderSuccess(OrderData orderData) {
        super.onOrderSuccess(orderData);
        // The order id goes on to doPay together with the fixed values 0.6f and 0.4f.
        doPay(orderData.orderid, 0.6f, 0.4f);
    }
}
