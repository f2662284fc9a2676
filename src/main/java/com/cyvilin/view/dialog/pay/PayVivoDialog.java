/*
 * Shows a pay dialog built from the theme's pay layout for this dialog's key, with two channel
 * rows, a tick image per channel, a coin line and a confirm button that carries the amount.
 * ImitatePayDialog owns the rows, payType, ratio and sdkPayParam, and it sees every tap first.
 * Choosing a channel swaps the tick images. The confirm button asks the base to pay with the
 * current payType. Once an order succeeds, doPay is called with the order id.
 */
package com.cyvilin.view.dialog.pay;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.http.entity.OrderData;

/**
 * Dialog in the Vivo layout, offering WeChat and Alipay options. The option layout ids are
 * crossed in the layout (ResName): the Alipay row is "ll_vivo_pay_part_layout_weichat" and the
 * WeChat row is "ll_vivo_pay_part_layout_alipay".
 */
public class PayVivoDialog extends ImitatePayDialog implements View.OnClickListener {

    /**
     * The close button, title and confirm button are this layout's own. The two channel rows are
     * the base class's fields, filled in setupView.
     */
    private ImageView mImageAlipay, mImageWeicaht, mCloseBtn;
    private TextView mTitle, mGameCoin;
    private Button mConfirmBtn;


    public PayVivoDialog(@NonNull Activity context, SDKPayParam sdkPayParam) {
        super(context, sdkPayParam);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().payLayout("vivo"));
    }

    @Override
    protected void setupView(View contentView) {
        mCloseBtn = (ImageView) contentView.findViewById(loadId("iv_vivo_dialog_title_bar_button_close"));
        mTitle = (TextView) contentView.findViewById(loadId("tv_vivo_dialog_title_bar_titletext"));
        mGameCoin = (TextView) contentView.findViewById(loadId("tv_vivo_pay_game_coin"));
        mImageAlipay = (ImageView) contentView.findViewById(loadId("iv_vivo_select_alipay"));
        mImageWeicaht = (ImageView) contentView.findViewById(loadId("iv_vivo_select_wechat"));
        layoutAlipay = contentView.findViewById(loadId("ll_vivo_pay_part_layout_weichat"));
        layoutWeicaht = contentView.findViewById(loadId("ll_vivo_pay_part_layout_alipay"));
        mConfirmBtn = (Button) contentView.findViewById(loadId("btn_vivo_pay_confirm"));

        mCloseBtn.setOnClickListener(this);
        layoutAlipay.setOnClickListener(this);
        layoutWeicaht.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        mTitle.setText(loadString("fs_pay_center"));
        initPayChannel();
        if (sdkPayParam != null) {
            // The coin text is yuan times ratio joined with the unit. With no pay param the
            // layout's own text stays.
            mGameCoin.setText(sdkPayParam.amountConvertYuan() * ratio + "元宝");
        }
        applyDialogCompat();
    }

    @Override
    protected void updateAmountView(String money) {
        // Receives the amount already formatted by the base and shows it inside the confirm label.
        mConfirmBtn.setText("支付" + money + "元");
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent. Close dismisses, and confirm starts a pay with whatever
        // channel is selected at that moment.
        super.onClick(v);
        if (v == mCloseBtn) {
            dismiss();
        }
        if (v == mConfirmBtn) {
            onPayChannelSelected(payType, true);
        }
    }

    @Override
    protected void onPayChannelSelected(int payType, boolean doPay) {
        super.onPayChannelSelected(payType, doPay);
        // The tick images change only on selection. A pay request (doPay true) leaves them as they
        // are.
        if (!doPay) {
            // Any payType other than ALIPAY shows the WeChat tick as selected.
            if (payType == ALIPAY) {
                mImageAlipay.setImageResource(loadDrawable("fs_pay_select_true_vivo"));
                mImageWeicaht.setImageResource(loadDrawable("fs_pay_select_false_vivo"));
            } else {
                mImageAlipay.setImageResource(loadDrawable("fs_pay_select_false_vivo"));
                mImageWeicaht.setImageResource(loadDrawable("fs_pay_select_true_vivo"));
            }
        }
    }

    @Override
    protected void onOrderSuccess(OrderData orderData) {
        super.onOrderSuccess(orderData);
        // The order id is passed on together with the fixed values 0.6f and 0.4f.
        doPay(orderData.orderid, 0.6f, 0.4f);
    }
}
