/*
 * Carries one payment order between the game and the cashier, as a Serializable object or as
 * intent extras. toIntent and fromIntent must use identical keys, so a field added to one belongs
 * in the other under the same key. The fields below hideLdbit, such as chargeResult and coupon,
 * are never written to the intent. validate() renders the identifying fields as text for error
 * reports.
 */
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
public class ChargeOrder implements Serializable {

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
    /**
     * Copied through the intent but left out of validate().
     */
    public String payHost;

    public String productId;
    public String productName;
    public String productDesc;
    public String extra;
    public String orderId;
    public String sunChannel;

    public String payWay;	/*支付方式*/
    /**
     * A raw list that toIntent fills with a default list when it is null or empty, so it is
     * expected to hold Integer ids.
     */
    public ArrayList chargeList; /*充值列表*/
    public PayOptions payOptions;

    public String ldCoinRecharge;
    
    /**
     * Not written by toIntent, so an order rebuilt by fromIntent has 0 here.
     */
    public int scanType;
    
    /**
     * 是否隐藏乐券兑换模块 ，默认不隐藏
     */
    public boolean hideCoupon = false;
    
    /**
     * 是否隐藏乐点兑换模块,默认不隐藏
     */
    public boolean hideLdbit = false;

    /**
     * Set from the order reply; after fromIntent it is always null.
     */
    public ChargeResult chargeResult;
    /**
     * The chosen coupon or null; the PayApiImpl.callBack calls send "" as the code when it is
     * null.
     */
    public Coupon coupon;
    public String couponKey;
    public int ldbitPay;
    /**
     * Starts as "" rather than null, unlike every other String field.
     */
    public String chargeType = "";
    public String couponState;
	
    /**
     * Copies the fields into intent extras, with each key equal to its field name except
     * "LdCoinRecharge". Returns null if either argument is null, otherwise the same intent.
     * payWay, payOptions, extra and scanType are not written.
     */
    public static Intent toIntent(ChargeOrder order, Intent intent) {
        // Either null stops the method before any extra is written, so a null order leaves the
        // intent untouched.
        if (order == null || intent == null) return null;
        intent.putExtra("gameId", order.gameId);
        intent.putExtra("channel", order.channel);
        // The key is "sunchannel", all lower case, and fromIntent reads that same spelling.
        intent.putExtra("sunchannel", order.sunChannel);
        intent.putExtra("appSecret", order.appSecret);
        intent.putExtra("uid", order.uid);
        intent.putExtra("username", order.username);

        intent.putExtra("orderId", order.orderId);
        intent.putExtra("amount", order.amount);
        intent.putExtra("productId", order.productId);
        intent.putExtra("productDesc", order.productDesc);
        intent.putExtra("productName", order.productName);
        intent.putExtra("roleId", order.roleId);
        intent.putExtra("roleName", order.roleName);
        intent.putExtra("serverId", order.serverId);
        intent.putExtra("serverName", order.serverName);
        intent.putExtra("payHost", order.payHost);
        intent.putExtra("hideCoupon", order.hideCoupon);
        intent.putExtra("hideLdbit", order.hideLdbit);
        // Written only when non-null. fromIntent reads a missing key as null, so a round trip
        // gives the same value. The capitalised key must match in both methods.
        if(order.ldCoinRecharge != null){
            intent.putExtra("LdCoinRecharge", order.ldCoinRecharge);
        }
        // A null or empty chargeList is replaced on the caller's own object, not just in the
        // intent. Which list is used depends on ScreenFitUtils.isFileExists().
        if (order.chargeList == null || order.chargeList.size() == 0) {
            if (ScreenFitUtils.isFileExists()) {
                order.chargeList = new ScreenFitChargeList();
            } else {
                order.chargeList = new NormalChargeList();
            }
        }
        // chargeList is a raw ArrayList stored as an Integer list extra, so its elements are
        // expected to be Integer values for fromIntent to read back.
        intent.putIntegerArrayListExtra("chargeList", order.chargeList);
        // The caller's intent itself, now carrying the extras.
        return intent;
    }

    /**
     * The reverse of toIntent; intent must not be null. Missing string extras become null.
     * The hide flags default to false, which matches the field defaults. payWay, payOptions, extra
     * and scanType keep their defaults.
     */
    public static ChargeOrder fromIntent(Intent intent) {
        // A fresh order, so every field not read below keeps its declared default: null objects, 0
        // for ints and "" for chargeType.
        ChargeOrder order = new ChargeOrder();
        order.gameId = intent.getStringExtra("gameId");
        order.channel = intent.getStringExtra("channel");
        order.sunChannel = intent.getStringExtra("sunchannel");
        order.appSecret = intent.getStringExtra("appSecret");
        order.uid = intent.getStringExtra("uid");
        order.username = intent.getStringExtra("username");
        // Null when the key is absent, as with an intent not built by toIntent.
        order.chargeList = intent.getIntegerArrayListExtra("chargeList");

        order.orderId = intent.getStringExtra("orderId");
        order.amount = intent.getStringExtra("amount");
        order.productId = intent.getStringExtra("productId");
        order.productDesc = intent.getStringExtra("productDesc");
        order.productName = intent.getStringExtra("productName");
        order.roleId = intent.getStringExtra("roleId");
        order.roleName = intent.getStringExtra("roleName");
        order.serverId = intent.getStringExtra("serverId");
        order.serverName = intent.getStringExtra("serverName");
        order.payHost = intent.getStringExtra("payHost");
        order.hideLdbit = intent.getBooleanExtra("hideLdbit", false);
        order.hideCoupon = intent.getBooleanExtra("hideCoupon", false);
        order.ldCoinRecharge = intent.getStringExtra("LdCoinRecharge");
        return order;
    }

    /**
     * One "name:value" line per listed field. Unset fields print as "null".
     */
    public String validate() {
        StringBuffer res = new StringBuffer();
        // Example: gameId "g1" and channel null start the text with "gameId:g1\nchannel:null\n";
        // payHost, extra and the pay-state fields are not listed.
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
        // The text ends with the newline after serverName.
        return res.toString();
    }
}
