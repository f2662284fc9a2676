/*
 * Pay reply carrying only the order id string.
 */
package com.cyvilin.http.entity;

import java.io.Serializable;

public class ThirdPartyPayData implements Serializable {
    public String orderid;
}
