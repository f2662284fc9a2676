/*
 * Click handler that only dismisses the ImageMsgDialog it was given and runs no callback.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class ImageMsgCloseListener implements View.OnClickListener {

    final ImageMsgDialog dialog;

    ImageMsgCloseListener(ImageMsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
