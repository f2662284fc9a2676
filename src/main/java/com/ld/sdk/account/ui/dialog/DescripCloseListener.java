/*
 * Click handler that only dismisses the LdBitDescripDialog it was built with and reports nothing.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class DescripCloseListener implements View.OnClickListener {

    final LdBitDescripDialog dialog;

    DescripCloseListener(LdBitDescripDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
