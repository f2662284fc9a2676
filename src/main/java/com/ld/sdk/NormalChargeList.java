/*
 * Fixed default ordering of charge method codes, built fresh on each construction.
 * ScreenFitChargeList holds the same six codes in another order.
 */
package com.ld.sdk;

import com.ld.sdk.charge.entry.PayCode;

import java.util.ArrayList;

/**
 * 默认的支付方式顺序
 */
public class NormalChargeList extends ArrayList<Integer> {
    public NormalChargeList() {
        add(PayCode.CHARGE_METHOD_TYPE_BTCOINRECHANGE);
        add(PayCode.CHARGE_METHOD_TYPE_CARD);
        add(PayCode.CHARGE_METHOD_TYPE_UNSERVER);
        add(PayCode.CHARGE_METHOD_TYPE_ALIPAY);
        add(PayCode.CHARGE_METHOD_TYPE_WXPAY);
        add(PayCode.CHARGE_METHOD_TYPE_JIFEN);
    }
}
