/*
 * Contract for local order storage, adding deletes, lookups and state or pay-type updates keyed by
 * uid or orderId.
 */
package com.cyvilin.game.sdk.data;

import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.game.sdk.model.OrderInfo;

import java.util.List;

/**
 * 订单数据库
 *
 */
public interface IOrderDB extends IDatabase<OrderInfo> {
    void deleteByUid(int uid);
    void deleteByOrderId(String orderId);
    void deleteCompletedOrder(int uid);
    void deleteByOrderId(List<String> orderIds);
    List<OrderInfo> findByUid(int uid);
    OrderInfo findByOrderId(String orderId);
    /**
     * Overload of insert that takes the SDK user id and pay parameters instead of an OrderInfo.
     */
    long insert(int uid, SDKPayParam orderParams);
    OrderInfo updateOrder(String orderId, int state, int paid);
    OrderInfo updateOrderPayType(String orderId, int paytype);
}
