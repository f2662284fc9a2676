/*
 * Balance reply holding one int balance, read from the key balance.
 */
package com.cyvilin.http.entity;

import java.io.Serializable;

public class ThirdPartyBalanceData implements Serializable {
    public int balance; // balance int 平台币余额
}
