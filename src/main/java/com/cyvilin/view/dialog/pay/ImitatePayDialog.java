/*
 * Base for dialogs that offer two fixed choices, ALIPAY and WECHAT, instead of a list. The
 * constructor sorts payList into supportChannels by plat. Subclasses bind layoutAlipay and
 * layoutWeicaht in setupView and then call initPayChannel, which hides missing choices and
 * preselects the only one left. Clicking a choice updates payType through
 * onPayChannelSelected(type, false); confirming calls it with true, which creates the order for
 * the mapped channel. onOrderSuccess then passes the paid amount to updateAmountView.
 */
package com.cyvilin.view.dialog.pay;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.http.entity.OrderData;
import com.cyvilin.http.entity.PayConfigData;

import java.util.HashMap;
import java.util.Map;

public abstract class ImitatePayDialog extends BasePayDialog implements View.OnClickListener{

    protected View  layoutWeicaht, layoutAlipay;

    /**
     * Holds at most one channel per key; if payList has two Alipay-like plats, the later one
     * overwrites the earlier.
     */
    private Map<Integer,PayConfigData.PayChannel> supportChannels;

    /**
     * Defaults to WECHAT; initPayChannel changes it only when exactly one choice exists.
     */
    protected int payType = WECHAT;
    protected int ratio = 100;


    public ImitatePayDialog(@NonNull Context context, SDKPayParam sdkPayParam) {
        super(context,sdkPayParam);
        // Runs after super, so sdkPayParam is already set when payList is read.
        createChannelList();
    }

    public ImitatePayDialog(@NonNull Context context, SDKPayParam sdkPayParam, int themeResId) {
        super(context,sdkPayParam,themeResId);
        createChannelList();
    }


    private void createChannelList(){
        supportChannels = new HashMap<>();
        if(sdkPayParam != null && sdkPayParam.config != null && sdkPayParam.config.payList != null){
            for (PayConfigData.PayChannel channel:sdkPayParam.config.payList) {
                String channelPlat = channel.payPlat;
                if(isAlipayChannel(channelPlat)){
                    supportChannels.put(ALIPAY,channel);
                }else if(isWXPayChannel(channelPlat)){
                    supportChannels.put(WECHAT,channel);
                }
            }
        }
    }



    /**
     * Both layout fields must be assigned before this call. With both choices or neither, payType
     * stays as it is and no selection callback fires; with neither, a confirm finds no channel and
     * shows a toast.
     */
    protected void initPayChannel(){
        if(!containsChannel(ALIPAY)){
            layoutAlipay.setVisibility(View.GONE);
        }
        if(!containsChannel(WECHAT)){
            layoutWeicaht.setVisibility(View.GONE);
        }

        if(!containsChannel(ALIPAY) && containsChannel(WECHAT)){
            payType = WECHAT;
            onPayChannelSelected(payType,false);
        }else if(!containsChannel(WECHAT) && containsChannel(ALIPAY)){
            payType = ALIPAY;
            onPayChannelSelected(payType,false);
        }
        updateAmountView(String.valueOf(sdkPayParam.formatAmount()));
    }


    protected PayConfigData.PayChannel getChannelItem(int type){
        PayConfigData.PayChannel payChannel = null;
        if(!isEmptyChannel() && supportChannels.containsKey(type)){
            payChannel = supportChannels.get(type);
        }
        return payChannel;
    }

    protected boolean isEmptyChannel(){
        return supportChannels == null || supportChannels.isEmpty();
    }

    protected boolean containsChannel(int type){
        if(isEmptyChannel()){
            return false;
        }
        return supportChannels.containsKey(type);
    }

    /**
     * With doPay false the base does nothing, and subclasses redraw the selection. With true it
     * looks up the channel and shows a toast if it is missing; otherwise it calls createOrder,
     * which continues with a cached order at once or after the create-order result arrives.
     */
    protected void onPayChannelSelected(int payType, boolean doPay){
        if(doPay){
            PayConfigData.PayChannel payChannel = getChannelItem(payType);
            if(payChannel == null){
                ToastUtils.toastShow(getContext(), "当前支付方式不可用");
                return;
            }else {
                createOrder(payChannel.channelId,payChannel.payPlat);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == layoutWeicaht){
            payType = WECHAT;
            onPayChannelSelected(payType,false);
            return;
        }
        if(v == layoutAlipay){
            payType = ALIPAY;
            onPayChannelSelected(payType,false);
            return;
        }
    }

    @Override
    protected void onOrderSuccess(OrderData orderData) {
        updateAmountView(String.valueOf(orderData.paidAmount));
    }

    /**
     * Empty hook; each subclass decides where the amount text goes.
     */
    protected void updateAmountView(String money){

    }


}
