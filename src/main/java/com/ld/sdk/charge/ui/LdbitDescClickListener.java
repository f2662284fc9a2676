/*
 * Opens a new LdBitDescripDialog on every click; the owner's context must be an Activity, since it
 * is cast to one.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.account.ui.dialog.LdBitDescripDialog;

class LdbitDescClickListener implements View.OnClickListener {
    final ChargeListView owner;

    LdbitDescClickListener(ChargeListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // the dialog shows itself
        new LdBitDescripDialog((Activity) owner.context);
    }
}
