/*
 * Validates an order and opens ChargeActivity to pay it, then passes the final result to the
 * caller's listener. The listeners are held in static fields so the activity can report through
 * the static callBack without a reference to this object. Each listener is called at most once and
 * then cleared. A failed check is reported straight to the passed listener with code 1004, and no
 * activity starts.
 */
package com.ld.sdk.charge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ld.sdk.charge.api.ChargeOrder;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.listener.PayListener;
import com.ld.sdk.charge.listener.PayOrderIdListener;

public class PayApiImpl implements IPayApi {

    /**
     * Set by the PayListener overloads of showPay, and cleared after its first callback.
     */
    private static PayListener mListener;

    /**
     * Set only by the PayOrderIdListener overload; it receives the orderId as an extra argument.
     */
    private static PayOrderIdListener payOrderIdListener;


    /**
     * 回调后清空监听器，每个监听器只回调一次
     */
    public static void callBack(int code, String uid, String couponKey, String username, String amount, String orderId){
        if (mListener!=null){
            mListener.callback(code,uid, couponKey,username,amount);
            mListener=null;
        }
        if (payOrderIdListener!=null) {
            payOrderIdListener.callback(code, uid, couponKey, username, amount, orderId);
            payOrderIdListener = null;
        }
    }

    /**
     * Only the first empty field among uid, gameId, sunChannel, channel, appSecret and amount
     * fails the check, in that order; e.g. an empty gameId with an empty amount yields only the
     * gameId message. Empty product, role, server or username fields only trigger validate(), and
     * the order still passes.
     */
    private boolean checkParam(ChargeOrder chargeInfo,PayListener payListener){
        String errorDesc = "";
        if(TextUtils.isEmpty(chargeInfo.uid)) {
            errorDesc = "";
        }else if(TextUtils.isEmpty(chargeInfo.gameId)){
            errorDesc = "";
        }else if(TextUtils.isEmpty(chargeInfo.sunChannel)){
            errorDesc = "参数错误！ (sunChannel is null)";
        }else if(TextUtils.isEmpty(chargeInfo.channel)){
            errorDesc = "";
        }else if(TextUtils.isEmpty(chargeInfo.appSecret)){
            errorDesc = "参数错误！ (appSecret is null)";
        }else if(TextUtils.isEmpty(chargeInfo.amount)){
            errorDesc = "";
        }else {
            if(TextUtils.isEmpty(chargeInfo.productId)||TextUtils.isEmpty(chargeInfo.productDesc)||TextUtils.isEmpty(chargeInfo.productName)
                    ||TextUtils.isEmpty(chargeInfo.roleId)||TextUtils.isEmpty(chargeInfo.roleName)||TextUtils.isEmpty(chargeInfo.serverId)
                    ||TextUtils.isEmpty(chargeInfo.serverName)||TextUtils.isEmpty(chargeInfo.username)){
                chargeInfo.validate();
            }
            return true;
        }
        payListener.callback(1004, "", "", "",errorDesc);
        return false;
    }

    @Override
    public void showPay(Context context, ChargeOrder chargeInfo, PayListener payListener) {
        if(!checkParam(chargeInfo,payListener)) {
            return;
        }
        try {
            // The listener is stored before the activity starts, so any result from the activity
            // can reach it; an exception from startActivity is only printed, and the listener
            // stays set.
            mListener=payListener;
            Intent intent = ChargeOrder.toIntent(chargeInfo, new Intent(context,  ChargeActivity.class));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void wxPay(Context context, ChargeOrder chargeInfo, PayListener mListener) {

    }

    @Override
    public void showPay(Context context, ChargeOrder chargeInfo, PayOrderIdListener payOrderIdListener) {
        // This overload skips checkParam, so an incomplete order still opens the activity.
        try {
            PayApiImpl.payOrderIdListener=payOrderIdListener;
            Intent intent = ChargeOrder.toIntent(chargeInfo, new Intent(context, ChargeActivity.class));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPay(Context context, ChargeInfo chargeInfo, PayListener payListener) {
        // Copies the ChargeInfo fields into a ChargeOrder, mapping the isLdCoinRecharge,
        // isHideCoupon and isHideBitPay flags, then follows the same check-and-start path as the
        // first overload.
        ChargeOrder order = new ChargeOrder();
        order.username = chargeInfo.username;
        order.uid = chargeInfo.uid;
        order.amount = chargeInfo.amount;
        order.appSecret = chargeInfo.appSecret;
        order.channel = chargeInfo.channel;
        order.gameId = chargeInfo.gameId;
        order.sunChannel = chargeInfo.sunChannel;
        order.serverId = chargeInfo.serverId;
        order.serverName = chargeInfo.serverName;
        order.amount = chargeInfo.amount;
        order.payHost = chargeInfo.payHost;
        order.chargeList = chargeInfo.chargeList;
        order.ldCoinRecharge = chargeInfo.isLdCoinRecharge;
        order.orderId = chargeInfo.orderId;
        order.productId = chargeInfo.productId;
        order.productDesc = chargeInfo.productDesc;
        order.productName = chargeInfo.productName;
        order.roleId = chargeInfo.roleId;
        order.roleName = chargeInfo.roleName;
        order.hideCoupon = chargeInfo.isHideCoupon;
        order.hideLdbit = chargeInfo.isHideBitPay;
        if(!checkParam(order,payListener)) {
            return;
        }
        try {
            mListener=payListener;
            Intent intent = ChargeOrder.toIntent(order, new Intent(context,  ChargeActivity.class));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
