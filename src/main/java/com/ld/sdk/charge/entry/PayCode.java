/*
 * Only int constants; among the tiles, 5 (雷币) is CHARGE_METHOD_TYPE_BTCOINRECHANGE and 7 (扫码) is
 * CHARGE_METHOD_TYPE_UNSERVER.
 */
package com.ld.sdk.charge.entry;

/**
 * Pay method ids of the charge list, each its own; ChargeAdapter shows 1 微信, 3 支付宝, 5 雷币, 7 扫码;
 * 2 and 4 are ChargeActivity's WeChat and Alipay scan orders, which have no tile name.
 */
public class PayCode {

    public static final int CHARGE_METHOD_TYPE_WXPAY = 1;
    public static final int CHARGE_METHOD_TYPE_ALIPAY = 3;
    public static final int CHARGE_METHOD_TYPE_BTCOINRECHANGE = 5;
    public static final int CHARGE_METHOD_TYPE_JIFEN = 2;
    public static final int CHARGE_METHOD_TYPE_UNSERVER = 7;
    public static final int CHARGE_METHOD_TYPE_CARD = 4;
}
