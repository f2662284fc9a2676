package com.ld.sdk.charge.api;

import com.ld.sdk.charge.entry.PayCode;

import java.util.ArrayList;

class DefaultChargeList extends ArrayList<Integer> {

    DefaultChargeList() {
        add(PayCode.CHARGE_METHOD_TYPE_UNSERVER);
        add(PayCode.CHARGE_METHOD_TYPE_ALIPAY);
        add(PayCode.CHARGE_METHOD_TYPE_WXPAY);
        add(PayCode.CHARGE_METHOD_TYPE_JIFEN);
        add(PayCode.CHARGE_METHOD_TYPE_CARD);
        add(PayCode.CHARGE_METHOD_TYPE_BTCOINRECHANGE);
    }
}
