/*
 * Builds and shows itself in the constructor. Each button dismisses first, then reports false or
 * true to the listener, which must not be null.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.view.View;

/**
 * Shown on return from WeChat: asks whether the payment was completed.
 */
public class WeChatH5PayDialog extends LdBitDialog {

    public WeChatH5PayDialog(Activity activity, final WeChatQueryListener listener) {
        super(activity, "微信支付", "请确认微信支付是否已完成");
        setTexts("未完成", "已完成支付");
        setButtons(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onWeChatQueryResult(false);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onWeChatQueryResult(true);
            }
        });
        // build must come after setTexts and setButtons, since it reads them; a finishing activity
        // gets the dialog built but not shown.
        build();
        if (!activity.isFinishing()) {
            show();
        }
    }
}
