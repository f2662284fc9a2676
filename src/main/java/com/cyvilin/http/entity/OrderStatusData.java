/*
 * Order status reply: the order id and an int succ value.
 */
package com.cyvilin.http.entity;

import java.io.Serializable;

public class OrderStatusData implements Serializable {
    public String orderid;
    public int succ;
}
