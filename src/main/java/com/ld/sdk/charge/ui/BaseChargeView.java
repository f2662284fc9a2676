/*
 * Base page of the cashier: a vertical layout that fills the width and wraps its height. Its title
 * falls back to the pay type name, which stays empty unless a subclass overrides getPayTypeName.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One page of the cashier's view stack.
 */
public abstract class BaseChargeView extends LinearLayout {

    public BaseChargeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getTitle() {
        return getPayTypeName();
    }

    public String getPayTypeName() {
        return "";
    }
}
