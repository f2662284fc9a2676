/*
 * Local order record with state constants and a conversion to SDKPayParam.
 */
package com.cyvilin.game.sdk.model;

import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.http.entity.OrderData;

public class OrderInfo {
    public static final int STATE_DEFAULT = 0x0;
    public static final int STATE_FINISH  = 0x1;
    public static final int STATE_ERROR   = 0x2;

    // 订单号
    public String orderId;
    // 用户游戏中 角色ID
    public String roleId;
    // 购买的物品Id
    public String goodsId;
    // 物品名称
    public String goodsName;
    // 应付
    public long amount;
    // 支付方式
    public int payType;
    // 是否已支付
    public int paid;
    // 订单状态
    public int state;
    //SDK userid
    public int uid;

    /**
     * Carries orderId, roleId, goodsId, goodsName and amount across. Amount is divided by 100 with
     * integer division before the int cast, so 1999 becomes 19. payType, paid, state and uid are
     * not carried over.
     */
    public SDKPayParam info2OrderData() {
        SDKPayParam orderData = new SDKPayParam();
        orderData.order = new OrderData();
        orderData.order.orderid = orderId;
        orderData.setRoleId(roleId);
        orderData.setAmount((int) (amount / 100));
        orderData.setGoodsId(goodsId);
        orderData.setGoodsName(goodsName);

        return orderData;
    }
}
