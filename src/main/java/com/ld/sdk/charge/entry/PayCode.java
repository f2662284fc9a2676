package com.ld.sdk.charge.entry;

/**
 * Pay method ids of the charge list; ChargeAdapter shows 1 微信, 3 支付宝, 5 雷币, 7 扫码.
 */
public class PayCode {

    public static final int CHARGE_METHOD_TYPE_WXPAY = 1;
    public static final int CHARGE_METHOD_TYPE_ALIPAY = 3;
    public static final int CHARGE_METHOD_TYPE_BTCOINRECHANGE = 5;
    public static final int CHARGE_METHOD_TYPE_JIFEN = 5;
    public static final int CHARGE_METHOD_TYPE_UNSERVER = 7;
    public static final int CHARGE_METHOD_TYPE_CARD = 7;
}
