/*
 * Carries one payment request's parameters between screens as Intent extras, and also as a
 * Serializable object. read copies the string extras and the integer step list from an Intent into
 * a new instance. The two write methods put the same keys back, so the TAG_ constants are the
 * contract both sides share. The two-argument write also fills in a default step list when none is
 * set, and dump renders most fields as text lines. Order and Product are plain holders for an
 * order's payment and item details.
 */
package com.ld.sdk.charge.entry;

import android.content.Intent;

import com.ld.sdk.NormalChargeList;
import com.ld.sdk.ScreenFitChargeList;
import com.ld.sdk.charge.util.ScreenFitUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ChargeInfo implements Serializable {

	public boolean isHideCoupon = false;// 是否隐藏优惠券
	public boolean isHideBitPay = false;// 有比特币分组时，是否单独隐藏比特币

	/**
	 * Extra keys shared by read and both writes; renaming one means an Intent built with the old
	 * key no longer fills that field.
	 */
	public static final String TAG_GAME_ID = "gameId";
	public static final String TAG_CHANNEL = "channel";
	public static final String TAG_SUN_CHANNEL = "sunchannel";
	public static final String TAG_APP_SECRET = "appSecret";
	public static final String TAG_UID = "uid";
	public static final String TAG_USERNAME = "username";
	public static final String TAG_ORDER_ID = "orderId";
	public static final String TAG_AMOUNT = "amount";
	public static final String TAG_CHARGE_LIST = "chargeList";
	public static final String TAG_PRODUCT_ID = "productId";
	public static final String TAG_PRODUCT_DESC = "productDesc";
	public static final String TAG_PRODUCT_NAME = "productName";
	public static final String TAG_ROLE_ID = "roleId";
	public static final String TAG_ROLE_NAME = "roleName";
	public static final String TAG_SERVER_ID = "serverId";
	public static final String TAG_SERVER_NAME = "serverName";
	public static final String TAG_CUSTOM_MONEY = "customMoney";
	public static final String TAG_PAY_HOST = "payHost";
	public static final String TAG_CHARGE_LD_RECHARGE = "LdCoinRecharge";

	/**
	 * read copies this extra as given. The one-argument write ignores it and always sends "1"; the
	 * two-argument write sends it only when it is non-null.
	 */
	public String isLdCoinRecharge; // 是否走比特链充值 1.比特

	public String gameId; // 标识游戏(为空采用测试数据)
	public String channel; // 标识推广(为空采用测试数据)
	public String sunChannel; // 二级渠道
	public String appSecret; // 此应用的密钥;
	public String uid; // 用户的uid
	public String username;// 用户名
	public String orderId;// 游戏传递的开发者订单号
	public String amount;// 订单金额，单位：元。格式：0.05，0.5，5，50
	public String payHost; // 支付服务host

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5L;

	public String productId;// 道具编号or商品名称
	public String productDesc;// 道具定制信息or商品描述
	public String productName;// 道具名称or商品名称

	/**
	 * Raw list: read fills it through getIntegerArrayListExtra and both writes hand it to
	 * putIntegerArrayListExtra, so its elements are expected to be Integer.
	 */
	public ArrayList chargeList;// 需要调用的步骤

	public String roleId;// 角色id
	public String roleName;// 角色名称
	public String serverId;// 服务器id
	public String serverName;// 服务器名称

	/**
	 * Neither read nor write touches this field, order, tradeType, the two coupon ids or the two
	 * hide flags. They must be set directly and are lost when the info is passed through an
	 * Intent.
	 */
	public boolean isLdBitGroup;//是否为比特币分组充值

	public Order order;//订单信息
	public String tradeType;//支付类型，支付宝和微信h5支付
	public String couponsId;
	public String couponLogId;

	/**
	 * Builds a new instance from an Intent's extras; any absent extra, the step list included,
	 * leaves its field null. Fields that are not carried as extras keep their defaults, false or
	 * null.
	 */
	public static ChargeInfo read(Intent intent) {
		ChargeInfo chargeInfo = new ChargeInfo();
		chargeInfo.gameId = intent.getStringExtra(TAG_GAME_ID);
		chargeInfo.channel = intent.getStringExtra(TAG_CHANNEL);
		chargeInfo.sunChannel = intent.getStringExtra(TAG_SUN_CHANNEL);
		chargeInfo.appSecret = intent.getStringExtra(TAG_APP_SECRET);
		chargeInfo.uid = intent.getStringExtra(TAG_UID);
		chargeInfo.username = intent.getStringExtra(TAG_USERNAME);
		chargeInfo.chargeList = intent.getIntegerArrayListExtra(TAG_CHARGE_LIST);
		chargeInfo.orderId = intent.getStringExtra(TAG_ORDER_ID);
		chargeInfo.amount = intent.getStringExtra(TAG_AMOUNT);
		chargeInfo.productId = intent.getStringExtra(TAG_PRODUCT_ID);
		chargeInfo.productDesc = intent.getStringExtra(TAG_PRODUCT_DESC);
		chargeInfo.productName = intent.getStringExtra(TAG_PRODUCT_NAME);
		chargeInfo.roleId = intent.getStringExtra(TAG_ROLE_ID);
		chargeInfo.roleName = intent.getStringExtra(TAG_ROLE_NAME);
		chargeInfo.serverId = intent.getStringExtra(TAG_SERVER_ID);
		chargeInfo.serverName = intent.getStringExtra(TAG_SERVER_NAME);
		chargeInfo.payHost = intent.getStringExtra(TAG_PAY_HOST);
		chargeInfo.isLdCoinRecharge = intent.getStringExtra(TAG_CHARGE_LD_RECHARGE);
		return chargeInfo;
	}

	/**
	 * Creates a fresh Intent carrying every extra key. LdCoinRecharge is always "1" here whatever
	 * isLdCoinRecharge holds, and chargeList goes in as is, so a null list is stored as null
	 * rather than defaulted.
	 */
	public static Intent write(ChargeInfo chargeInfo) {
		Intent intent = new Intent();
		intent.putExtra(TAG_GAME_ID, chargeInfo.gameId);
		intent.putExtra(TAG_CHANNEL, chargeInfo.channel);
		intent.putExtra(TAG_SUN_CHANNEL, chargeInfo.sunChannel);
		intent.putExtra(TAG_APP_SECRET, chargeInfo.appSecret);
		intent.putExtra(TAG_UID, chargeInfo.uid);
		intent.putExtra(TAG_USERNAME, chargeInfo.username);
		intent.putExtra(TAG_ORDER_ID, chargeInfo.orderId);
		intent.putExtra(TAG_AMOUNT, chargeInfo.amount);
		intent.putExtra(TAG_PRODUCT_ID, chargeInfo.productId);
		intent.putExtra(TAG_PRODUCT_DESC, chargeInfo.productDesc);
		intent.putExtra(TAG_PRODUCT_NAME, chargeInfo.productName);
		intent.putExtra(TAG_ROLE_ID, chargeInfo.roleId);
		intent.putExtra(TAG_ROLE_NAME, chargeInfo.roleName);
		intent.putExtra(TAG_SERVER_ID, chargeInfo.serverId);
		intent.putExtra(TAG_SERVER_NAME, chargeInfo.serverName);
		intent.putExtra(TAG_PAY_HOST, chargeInfo.payHost);
		intent.putExtra(TAG_CHARGE_LD_RECHARGE, "1");
		intent.putIntegerArrayListExtra(TAG_CHARGE_LIST, chargeInfo.chargeList);
		return intent;
	}

	/**
	 * Adds the extras to a caller-supplied Intent and returns that same Intent, or null if either
	 * argument is null. When isLdCoinRecharge is null, any LdCoinRecharge extra already on the
	 * Intent is left untouched.
	 */
	public static Intent write(ChargeInfo chargeInfo, Intent intent) {
		if (chargeInfo == null || intent == null)
			return null;

		intent.putExtra(TAG_GAME_ID, chargeInfo.gameId);
		intent.putExtra(TAG_CHANNEL, chargeInfo.channel);
		intent.putExtra(TAG_SUN_CHANNEL, chargeInfo.sunChannel);
		intent.putExtra(TAG_APP_SECRET, chargeInfo.appSecret);
		intent.putExtra(TAG_UID, chargeInfo.uid);
		intent.putExtra(TAG_USERNAME, chargeInfo.username);
		intent.putExtra(TAG_ORDER_ID, chargeInfo.orderId);
		intent.putExtra(TAG_AMOUNT, chargeInfo.amount);
		intent.putExtra(TAG_PRODUCT_ID, chargeInfo.productId);
		intent.putExtra(TAG_PRODUCT_DESC, chargeInfo.productDesc);
		intent.putExtra(TAG_PRODUCT_NAME, chargeInfo.productName);
		intent.putExtra(TAG_ROLE_ID, chargeInfo.roleId);
		intent.putExtra(TAG_ROLE_NAME, chargeInfo.roleName);
		intent.putExtra(TAG_SERVER_ID, chargeInfo.serverId);
		intent.putExtra(TAG_SERVER_NAME, chargeInfo.serverName);
		intent.putExtra(TAG_PAY_HOST, chargeInfo.payHost);
		if (chargeInfo.isLdCoinRecharge != null) {
			intent.putExtra(TAG_CHARGE_LD_RECHARGE, chargeInfo.isLdCoinRecharge);
		}
		// A null or empty list is replaced on the ChargeInfo itself, so later uses of
		// chargeInfo.chargeList see the default too. ScreenFitUtils.isFileExists decides which of
		// the two default lists is used.
		if (chargeInfo.chargeList == null || chargeInfo.chargeList.size() == 0) {
			chargeInfo.chargeList = ScreenFitUtils.isFileExists() ? new ScreenFitChargeList() : new NormalChargeList();
		}
		intent.putIntegerArrayListExtra(TAG_CHARGE_LIST, chargeInfo.chargeList);
		return intent;
	}

	/**
	 * Returns one "name:value" line per field, and a null field prints as "null". payHost,
	 * chargeList, isLdCoinRecharge and the fields not sent as extras are left out.
	 */
	public String dump() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("gameId:").append(gameId + "\n");
		buffer.append("channel:").append(channel + "\n");
		buffer.append("sunchannel:").append(sunChannel + "\n");
		buffer.append("appSecret:").append(appSecret + "\n");
		buffer.append("uid:").append(uid + "\n");
		buffer.append("username:").append(username + "\n");
		buffer.append("orderId:").append(orderId + "\n");
		buffer.append("amount:").append(amount + "\n");
		buffer.append("productId:").append(productId + "\n");
		buffer.append("productDesc:").append(productDesc + "\n");
		buffer.append("productName:").append(productName + "\n");
		buffer.append("roleId:").append(roleId + "\n");
		buffer.append("roleName:").append(roleName + "\n");
		buffer.append("serverId:").append(serverId + "\n");
		buffer.append("serverName:").append(serverName + "\n");
		return buffer.toString();
	}

	/**
	 * Holder for one order's payment details, set only through this constructor in argument order.
	 * total_fee and isExist are boxed, so they may be null, and unboxing a null one throws
	 * NullPointerException.
	 */
	public static class Order {
		public Order(int charge_method_type, int charge_method_id, String charge_name, String business_order_id, Product product,
					 Long total_fee, String charge_desc, String bargainor_id, String sign, String key, Integer isExist) {
			super();
			this.charge_method_type = charge_method_type;
			this.charge_method_id = charge_method_id;
			this.charge_name = charge_name;
			this.business_order_id = business_order_id;
			this.product = product;
			this.total_fee = total_fee;
			this.charge_desc = charge_desc;
			this.bargainor_id = bargainor_id;
			this.sign = sign;
			this.key = key;
			this.isExist = isExist;
		}

		public int charge_method_type;
		public int charge_method_id;
		public String charge_name;
		public String business_order_id;
		public Product product;
		public Long total_fee;
		public String charge_desc;
		public String bargainor_id;
		public String sign;
		public String key;
		public Integer isExist;
	}

	/**
	 * Holder for one item's id, count, name and description, set only through this constructor in
	 * that argument order.
	 */
	public static class Product {
		public Product(String salto_product_id, int salto_product_count, String salto_product_name, String salto_product_desc) {
			super();
			this.salto_product_id = salto_product_id;
			this.salto_product_count = salto_product_count;
			this.salto_product_name = salto_product_name;
			this.salto_product_desc = salto_product_desc;
		}

		public String salto_product_id;
		public int salto_product_count;
		public String salto_product_name;
		public String salto_product_desc;
	}
}
