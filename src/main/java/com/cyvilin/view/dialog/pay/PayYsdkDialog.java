/*
 * Shows a pay dialog built from the theme's pay layout for this dialog's key, using the
 * "FSPayDialogYsdk" style. Four extra rows are hidden when present. A tap on either remaining
 * channel row pays straight away instead of only selecting. There is no confirm button and no tick
 * images to swap. The amount appears on its own line, and a successful order is passed to doPay
 * with its order id.
 */
package com.cyvilin.view.dialog.pay;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.http.entity.OrderData;

/**
 * Dialog in the YSDK layout. A tap on the WeChat or Alipay row pays at once; the QQ rows have no
 * channel on this platform and are hidden.
 */
public class PayYsdkDialog extends ImitatePayDialog implements View.OnClickListener {

    private TextView mTitle, mCloseBtn, mGameCoin, mPayMoney;


    public PayYsdkDialog(@NonNull Activity context, SDKPayParam sdkPayParam) {
        // The style is resolved by name through ResLoader and handed to the base's three-argument
        // constructor.
        super(context, sdkPayParam, ResLoader.get(context).style("FSPayDialogYsdk"));
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().payLayout("ysdk"));
    }

    @Override
    protected void setupView(View contentView) {
        mCloseBtn = (TextView) contentView.findViewById(loadId("tv_ysdk_dialog_title_bar_button_close"));
        mTitle = (TextView) contentView.findViewById(loadId("tv_ysdk_dialog_title_bar_titletext"));
        mGameCoin = (TextView) contentView.findViewById(loadId("tv_ysdk_pay_game_coin"));
        mPayMoney = (TextView) contentView.findViewById(loadId("tv_ysdk_pay_rmb_coin"));
        layoutAlipay = contentView.findViewById(loadId("tv_ysdk_pay_part_layout_alipay"));
        layoutWeicaht = contentView.findViewById(loadId("rl_ysdk_pay_part_layout_weichat"));
        String[] qqLayouts = {"rl_ysdk_pay_part_layout_qqcoin", "rl_ysdk_pay_part_layout_qqwallet",
                "rl_ysdk_pay_part_layout_qqcard", "rl_ysdk_pay_part_layout_phonecard"};
        for (String name : qqLayouts) {
            View row = contentView.findViewById(loadId(name));
            // The null check lets layouts that lack one of these rows still load.
            if (row != null) {
                row.setVisibility(View.GONE);
            }
        }

        mCloseBtn.setOnClickListener(this);
        layoutAlipay.setOnClickListener(this);
        layoutWeicaht.setOnClickListener(this);

        mTitle.setText(loadString("fs_pay_center"));
        initPayChannel();
        if (sdkPayParam != null) {
            mGameCoin.setText(sdkPayParam.amountConvertYuan() * ratio + "元宝");
        }
        applyDialogCompat();
    }

    @Override
    protected void updateAmountView(String money) {
        // Shows just the amount and unit, because this layout has no pay button label.
        mPayMoney.setText(money + "元");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mCloseBtn) {
            dismiss();
        }
        // payType is read only after super.onClick has returned, so whatever the base records for
        // the tapped row is what gets paid.
        if (v == layoutAlipay || v == layoutWeicaht) {
            onPayChannelSelected(payType, true);
        }
    }

    @Override
    protected void onOrderSuccess(OrderData orderData) {
        super.onOrderSuccess(orderData);
        // The order id goes on to doPay together with the fixed values 0.6f and 0.4f.
        doPay(orderData.orderid, 0.6f, 0.4f);
    }
}
