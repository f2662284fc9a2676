/*
 * A plain Dialog on the context's default theme, adding nothing.
 */
package com.ld.sdk.charge.ui;

import android.app.Dialog;
import android.content.Context;

class PayDialog extends Dialog {

    PayDialog(Context context) {
        super(context);
    }
}
