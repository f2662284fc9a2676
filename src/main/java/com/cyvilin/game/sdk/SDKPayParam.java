/*
 * A payment request that adds the server order and pay configuration to FSPayInfo; order.orderid
 * keys the local order table.
 */
package com.cyvilin.game.sdk;

import com.cyvilin.http.entity.OrderData;
import com.cyvilin.http.entity.PayConfigData;

import java.io.Serializable;

/**
 * SDK订单参数配置
 *
 */
public class SDKPayParam extends FSPayInfo implements Serializable {
    public OrderData order;
    public PayConfigData config;

    public SDKPayParam() {
        super();
    }

    public SDKPayParam(FSPayInfo info) {
        super(info);
    }
}
