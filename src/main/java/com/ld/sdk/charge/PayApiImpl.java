package com.ld.sdk.charge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ld.sdk.charge.api.ChargeInfo2;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.listener.PayListener;
import com.ld.sdk.charge.listener.PayOrderIdListener;

public class PayApiImpl implements IPayApi {

    private static PayListener mListener;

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

    private boolean checkParam(ChargeInfo2 chargeInfo,PayListener payListener){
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
    public void showPay(Context context, ChargeInfo2 chargeInfo, PayListener payListener) {
        if(!checkParam(chargeInfo,payListener)) {
            return;
        }
        try {
            mListener=payListener;
            Intent intent = ChargeInfo2.toIntent(chargeInfo, new Intent(context,  ChargeActivity.class));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void wxPay(Context context, ChargeInfo2 chargeInfo, PayListener mListener) {

    }

    @Override
    public void showPay(Context context, ChargeInfo2 chargeInfo, PayOrderIdListener payOrderIdListener) {
        try {
            PayApiImpl.payOrderIdListener=payOrderIdListener;
            Intent intent = ChargeInfo2.toIntent(chargeInfo, new Intent(context, ChargeActivity.class));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPay(Context context, ChargeInfo chargeInfo, PayListener payListener) {
        ChargeInfo2 info2 = new ChargeInfo2();
        info2.username = chargeInfo.username;
        info2.uid = chargeInfo.uid;
        info2.amount = chargeInfo.amount;
        info2.appSecret = chargeInfo.appSecret;
        info2.channel = chargeInfo.channel;
        info2.gameId = chargeInfo.gameId;
        info2.sunChannel = chargeInfo.sunChannel;
        info2.serverId = chargeInfo.serverId;
        info2.serverName = chargeInfo.serverName;
        info2.amount = chargeInfo.amount;
        info2.payHost = chargeInfo.payHost;
        info2.chargeList = chargeInfo.chargeList;
        info2.ldCoinRecharge = chargeInfo.isLdCoinRecharge;
        info2.orderId = chargeInfo.orderId;
        info2.productId = chargeInfo.productId;
        info2.productDesc = chargeInfo.productDesc;
        info2.productName = chargeInfo.productName;
        info2.roleId = chargeInfo.roleId;
        info2.roleName = chargeInfo.roleName;
        info2.hideCoupon = chargeInfo.isHideCoupon;
        info2.hideLdbit = chargeInfo.isHideBitPay;
        if(!checkParam(info2,payListener)) {
            return;
        }
        try {
            mListener=payListener;
            Intent intent = ChargeInfo2.toIntent(info2, new Intent(context,  ChargeActivity.class));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
