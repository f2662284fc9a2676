/*
 * Fixed list of the pay method ids 1, 3, 5 and 7, in that order.
 */
package com.ld.sdk.charge;

import java.util.ArrayList;

/**
 * Pay types of the test mode: 微信, 支付宝, 雷币, 扫码.
 */
class ChargeListProvider extends ArrayList<Integer> {

    ChargeListProvider(ChargeActivity activity) {
        add(1);
        add(3);
        add(5);
        add(7);
    }
}
