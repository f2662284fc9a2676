/*
 * Builds and pays for an order from a pay dialog, and gives subclasses shared pieces for picking a
 * channel and starting payment. A subclass records the chosen channel through createOrder.
 * createOrder either reuses the order cached in sdkPayParam or sends a create-order action, whose
 * result comes back through notifyDataChanged. Both paths end in the onOrderSuccess hook, where a
 * subclass calls doPay to forward an ACTION_START_PAY to actionListener. The channel fields set by
 * createOrder are read later by payment, so they must describe the channel the order was made for.
 */
package com.cyvilin.view.dialog.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.entity.OrderData;
import com.cyvilin.view.dialog.BaseDialog;

public abstract class BasePayDialog extends BaseDialog  {

    /**
     * WECHAT and ALIPAY are local selector keys used by ImitatePayDialog's channel map and payType
     * field; they are not the payType values that payment sends, which are 10 and 11.
     */
    static final int WECHAT = 0;
    static final int ALIPAY = 1 ;




    /**
     * Holds the request passed to the constructor; createOrder reads its cached order, and
     * notifyDataChanged writes a newly created order back into it.
     */
    protected SDKPayParam sdkPayParam;

    /**
     * Set by createOrder, or directly by subclasses, before an order is placed; payment reads both
     * when forwarding the pay action.
     */
    protected String currentChannelId;
    protected String currentChannelPlat;

    public BasePayDialog(@NonNull Context context,SDKPayParam sdkPayParam) {
        // Without an explicit theme id, the dialog uses the style resource named FSPayDialogVivo,
        // looked up through ResLoader.
        super(context, ResLoader.get(context).style("FSPayDialogVivo"));
        init(sdkPayParam);
    }

    public BasePayDialog(@NonNull Context context, SDKPayParam sdkPayParam, int themeResId) {
        super(context, themeResId);
        init(sdkPayParam);

    }

    private void init(SDKPayParam sdkPayParam){
        this.sdkPayParam = sdkPayParam;
    }

    /**
     * Both doPay overloads funnel into payment; the percent form passes zero pixel sizes and the
     * pixel form passes zero percents, matching the sizing rule in showPayInterceptDialog.
     */
    protected boolean doPay(String orderId,float widthPercent,float heightPercent){
        return payment(orderId,widthPercent,heightPercent,0,0);
    }

    protected boolean doPay(String orderId,int width,int hight){
        return  payment(orderId,0,0,width,hight);
    }


    /**
     * Maps the current plat to a payType code (11 when isAlipayChannel matches, 10 for
     * isWXPayChannel, 0 otherwise), then hands the order id, type, channel id and amount to
     * actionListener as ACTION_START_PAY. Returns false and sends nothing when no listener is
     * attached.
     */
    private  boolean payment(String orderId,float widthPercent,float heightPercent,int width,int height){
        int payType = 0;
        // The Alipay test runs first, so a plat string matching both checks yields 11.
        if(isAlipayChannel(currentChannelPlat)){
            payType= 11;
        }else if(isWXPayChannel(currentChannelPlat)){
            payType = 10;
        }
        if (null != actionListener) {
            Bundle args = new Bundle();
            args.putString("ActionCode.Argument.order", orderId);
            args.putInt("ActionCode.Argument.payType", payType);
            args.putString("ActionCode.Argument.payChannel", currentChannelId);
            args.putFloat("ActionCode.Argument.payMoney", sdkPayParam.amountConvertYuan());
            actionListener.handleAction(ActionCode.ACTION_START_PAY, this, args);
            return true;
        }
        return false;
    }



    protected void showPayInterceptDialog(Activity activity,String message,float widthPercent,float heightPercent){
        showPayInterceptDialog(activity,message,widthPercent,heightPercent,0,0);

    }

    protected void showPayInterceptDialog(Activity activity,String message,int width,int hight){
       showPayInterceptDialog(activity, message,0,0,width,hight);
    }


    /**
     * Sizing rule: when both percents are above zero they win, each scaled against
     * displayMetrics.heightPixels (for example, 2000 px × 0.6 gives 1200). Otherwise both pixel
     * sizes are used when both are above zero. Failing both, PopupWindow keeps its default size.
     */
    protected void showPayInterceptDialog(Activity activity,String message,float widthPercent,float heightPercent,int width,int hight){
        final PopupWindow popupWindow = new PopupWindow(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(loadLayout("fs_pay_intercept"), null);
        popupWindow.setContentView(dialogView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (widthPercent > 0 && heightPercent > 0) {
            popupWindow.setWidth((int) (displayMetrics.heightPixels * widthPercent));
            popupWindow.setHeight((int) (displayMetrics.heightPixels * heightPercent));
        } else if (width > 0 && hight > 0) {
            popupWindow.setWidth(width);
            popupWindow.setHeight(hight);
        }
        // Outside touches can dismiss the popup; a non-null transparent background is set
        // alongside so the window draws nothing behind the content.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView text = (TextView) dialogView.findViewById(loadId("tv_pay_intercept_msg"));
        text.setText(message);
        Button ok = (Button) dialogView.findViewById(loadId("btn_pay_intercept_ok"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        // Uses this dialog's decor view as the anchor, so call it while the dialog is showing.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Records the channel first so that a later payment call reports it. If sdkPayParam already
     * holds an order, that order is reused at once, so a retry with another channel keeps the same
     * order id. Otherwise a create-order action is sent and the flow continues in
     * notifyDataChanged.
     */
    protected void createOrder(String channelId,String channelPlat){
        currentChannelPlat = channelPlat;
        currentChannelId  = channelId;
        if (sdkPayParam.order != null) {
            onOrderSuccess(sdkPayParam.order);
            return;
        }
        Bundle params = new Bundle();
        params.putSerializable("ActionCode.Argument.data", sdkPayParam);
        params.putString("ActionCode.Argument.payChannel", currentChannelId);
        sendAction(ActionCode.ACTION_REQUEST_CREATE_ORDER, params);
    }

    /**
     * Final, so subclasses react through onOrderSuccess instead. Only create-order results are
     * handled; a null result, a nonzero code or null data leaves state untouched and no callback
     * fires. A successful order is cached in sdkPayParam.order first, so later createOrder calls
     * skip the request.
     */
    @Override
    public final void notifyDataChanged(int dataId, Object data) {
        if (dataId == ActionCode.ACTION_REQUEST_CREATE_ORDER) {
            if(data != null ){
                HttpResult<OrderData> httpResult = (HttpResult<OrderData>) data;
                if (httpResult.code == 0 && httpResult.data != null) {
                    sdkPayParam.order = httpResult.data;
                    onOrderSuccess(httpResult.data);
                }
            }
        }
    }


    /**
     * Case-sensitive substring match: "alipay_h5" matches, while "Alipay", null and "" do not.
     */
    protected boolean isAlipayChannel(String channelPlat){
        return !TextUtils.isEmpty(channelPlat) && channelPlat.contains("alipay");
    }


    /**
     * Matches when any of wxpay, weixin or wechat appears as a substring; null or empty gives
     * false.
     */
    protected boolean isWXPayChannel(String channelPlat){
        return !TextUtils.isEmpty(channelPlat) && (channelPlat.contains("wxpay") || channelPlat.contains("weixin") || channelPlat.contains("wechat"));
    }


    /**
     * Receives either the cached order or a freshly created one; the base does nothing, and
     * subclasses start payment from here.
     */
    protected void onOrderSuccess(OrderData orderData){

    }






}
