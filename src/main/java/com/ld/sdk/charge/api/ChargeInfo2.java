package com.ld.sdk.charge.api;

import android.content.Intent;

import com.ld.sdk.NormalChargeList;
import com.ld.sdk.ScreenFitChargeList;
import com.ld.sdk.charge.util.ScreenFitUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 充值对象
 */
public class ChargeInfo2 implements Serializable {

    public String gameId;
    public String channel;
    public String username;
    public String uid;
    public String appSecret;
    public String serverId;
    public String roleId;
    public String roleName;
    public String serverName;
    public String amount;
    public String payHost;

    public String productId;
    public String productName;
    public String productDesc;
    public String extra;
    public String orderId;
    public String sunChannel;

    public String payWay;	/*支付方式*/
    public ArrayList chargeList; /*充值列表*/
    public PayOptions payOptions;

    public String ldCoinRecharge;
    
    public int scanType;
    
    /**
     * 是否隐藏乐券兑换模块 ，默认不隐藏
     */
    public boolean hideCoupon = false;
    
    /**
     * 是否隐藏乐点兑换模块,默认不隐藏
     */
    public boolean hideLdbit = false;

    public ChargeResult chargeResult;
    public Coupon coupon;
    public String couponKey;
    public int ldbitPay;
    public String chargeType = "";
    public String couponState;
	
    /**
     * Copies the fields into intent extras, with each key equal to its field name except
     * "LdCoinRecharge". Returns null if either argument is null, otherwise the same intent.
     * payWay, payOptions, extra and scanType are not written.
     */
    public static Intent toIntent(ChargeInfo2 chargeInfo2, Intent intent) {
        if (chargeInfo2 == null || intent == null) return null;
        intent.putExtra("gameId", chargeInfo2.gameId);
        intent.putExtra("channel", chargeInfo2.channel);
        intent.putExtra("sunchannel", chargeInfo2.sunChannel);
        intent.putExtra("appSecret", chargeInfo2.appSecret);
        intent.putExtra("uid", chargeInfo2.uid);
        intent.putExtra("username", chargeInfo2.username);

        intent.putExtra("orderId", chargeInfo2.orderId);
        intent.putExtra("amount", chargeInfo2.amount);
        intent.putExtra("productId", chargeInfo2.productId);
        intent.putExtra("productDesc", chargeInfo2.productDesc);
        intent.putExtra("productName", chargeInfo2.productName);
        intent.putExtra("roleId", chargeInfo2.roleId);
        intent.putExtra("roleName", chargeInfo2.roleName);
        intent.putExtra("serverId", chargeInfo2.serverId);
        intent.putExtra("serverName", chargeInfo2.serverName);
        intent.putExtra("payHost", chargeInfo2.payHost);
        intent.putExtra("hideCoupon", chargeInfo2.hideCoupon);
        intent.putExtra("hideLdbit", chargeInfo2.hideLdbit);
        // Written only when non-null. fromIntent reads a missing key as null, so a round trip
        // gives the same value. The capitalised key must match in both methods.
        if(chargeInfo2.ldCoinRecharge != null){
            intent.putExtra("LdCoinRecharge", chargeInfo2.ldCoinRecharge);
        }
        // A null or empty chargeList is replaced on the caller's own object, not just in the
        // intent. Which list is used depends on ScreenFitUtils.isFileExists().
        if (chargeInfo2.chargeList == null || chargeInfo2.chargeList.size() == 0) {
            if (ScreenFitUtils.isFileExists()) {
                chargeInfo2.chargeList = new ScreenFitChargeList();
            } else {
                chargeInfo2.chargeList = new NormalChargeList();
            }
        }
        // chargeList is a raw ArrayList stored as an Integer list extra, so its elements are
        // expected to be Integer values for fromIntent to read back.
        intent.putIntegerArrayListExtra("chargeList", chargeInfo2.chargeList);
        return intent;
    }

    /**
     * The reverse of toIntent; intent must not be null. Missing string extras become null.
     * The hide flags default to false, which matches the field defaults. payWay, payOptions, extra
     * and scanType keep their defaults.
     */
    public static ChargeInfo2 fromIntent(Intent intent) {
        ChargeInfo2 chargeInfo2 = new ChargeInfo2();
        chargeInfo2.gameId = intent.getStringExtra("gameId");
        chargeInfo2.channel = intent.getStringExtra("channel");
        chargeInfo2.sunChannel = intent.getStringExtra("sunchannel");
        chargeInfo2.appSecret = intent.getStringExtra("appSecret");
        chargeInfo2.uid = intent.getStringExtra("uid");
        chargeInfo2.username = intent.getStringExtra("username");
        chargeInfo2.chargeList = intent.getIntegerArrayListExtra("chargeList");

        chargeInfo2.orderId = intent.getStringExtra("orderId");
        chargeInfo2.amount = intent.getStringExtra("amount");
        chargeInfo2.productId = intent.getStringExtra("productId");
        chargeInfo2.productDesc = intent.getStringExtra("productDesc");
        chargeInfo2.productName = intent.getStringExtra("productName");
        chargeInfo2.roleId = intent.getStringExtra("roleId");
        chargeInfo2.roleName = intent.getStringExtra("roleName");
        chargeInfo2.serverId = intent.getStringExtra("serverId");
        chargeInfo2.serverName = intent.getStringExtra("serverName");
        chargeInfo2.payHost = intent.getStringExtra("payHost");
        chargeInfo2.hideLdbit = intent.getBooleanExtra("hideLdbit", false);
        chargeInfo2.hideCoupon = intent.getBooleanExtra("hideCoupon", false);
        chargeInfo2.ldCoinRecharge = intent.getStringExtra("LdCoinRecharge");
        return chargeInfo2;
    }

    /**
     * One "name:value" line per listed field. Unset fields print as "null".
     */
    public String validate() {
        StringBuffer res = new StringBuffer();
        res.append("gameId:" + gameId + "\n");
        res.append("channel:" + channel + "\n");
        res.append("sunchannel:" + sunChannel + "\n");
        res.append("appSecret:" + appSecret + "\n");
        res.append("uid:" + uid + "\n");
        res.append("username:" + username + "\n");
        res.append("orderId:" + orderId + "\n");
        res.append("amount:" + amount + "\n");
        res.append("productId:" + productId + "\n");
        res.append("productDesc:" + productDesc + "\n");
        res.append("productName:" + productName + "\n");
        res.append("roleId:" + roleId + "\n");
        res.append("roleName:" + roleName + "\n");
        res.append("serverId:" + serverId + "\n");
        res.append("serverName:" + serverName + "\n");
        return res.toString();
    }
}
