/*
 * Holds the same six charge method codes as NormalChargeList, but with CARD and BTCOINRECHANGE
 * moved from the front to the end.
 */
package com.ld.sdk;

import com.ld.sdk.charge.entry.PayCode;

import java.util.ArrayList;

/**
 * 存在 libldutils.so 时的支付方式顺序
 */
public class ScreenFitChargeList extends ArrayList<Integer> {
    public ScreenFitChargeList() {
        add(PayCode.CHARGE_METHOD_TYPE_UNSERVER);
        add(PayCode.CHARGE_METHOD_TYPE_ALIPAY);
        add(PayCode.CHARGE_METHOD_TYPE_WXPAY);
        add(PayCode.CHARGE_METHOD_TYPE_JIFEN);
        add(PayCode.CHARGE_METHOD_TYPE_CARD);
        add(PayCode.CHARGE_METHOD_TYPE_BTCOINRECHANGE);
    }
}
