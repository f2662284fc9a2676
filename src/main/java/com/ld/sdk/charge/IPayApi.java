/*
 * Entry points for payment: three showPay overloads differ in order type, ChargeOrder or
 * ChargeInfo, and in listener type, PayListener or PayOrderIdListener; wxPay has the first
 * overload's signature.
 */
package com.ld.sdk.charge;

import android.content.Context;

import com.ld.sdk.charge.api.ChargeOrder;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.listener.PayListener;
import com.ld.sdk.charge.listener.PayOrderIdListener;

public interface IPayApi {

    void showPay(Context context, ChargeOrder chargeInfo, PayListener payListener);

    void wxPay(Context context, ChargeOrder chargeInfo, PayListener payListener);

    void showPay(Context context, ChargeOrder chargeInfo, PayOrderIdListener payOrderIdListener);

    void showPay(Context context, ChargeInfo chargeInfo, PayListener payListener);
}
