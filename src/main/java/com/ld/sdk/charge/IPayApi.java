package com.ld.sdk.charge;

import android.content.Context;

import com.ld.sdk.charge.api.ChargeInfo2;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.listener.PayListener;
import com.ld.sdk.charge.listener.PayOrderIdListener;

public interface IPayApi {

    void showPay(Context context, ChargeInfo2 chargeInfo, PayListener payListener);

    void wxPay(Context context, ChargeInfo2 chargeInfo, PayListener payListener);

    void showPay(Context context, ChargeInfo2 chargeInfo, PayOrderIdListener payOrderIdListener);

    void showPay(Context context, ChargeInfo chargeInfo, PayListener payListener);
}
