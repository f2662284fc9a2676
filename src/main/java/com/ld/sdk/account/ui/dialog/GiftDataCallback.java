/*
 * Gift data listener for ExitGiftDialog that holds the views the dialog passed in. A null result
 * or an empty picUrl switches the dialog to the exit hint. Otherwise it sets the title when one is
 * present and has Picasso load picUrl into the image view.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.account.api.result.GameInfoResult;
import com.ld.sdk.account.listener.GameInfoListener;
import com.squareup.picasso.Picasso;

/**
 * Fills the gift QR area of the exit dialog; without an image it falls back to the exit hint.
 */
class GiftDataCallback implements GameInfoListener {

    final ExitGiftDialog dialog;

    final ImageView picImage;

    final TextView title;

    final View exitHint;

    final View qrcodeLayout;

    GiftDataCallback(ExitGiftDialog dialog, ImageView picImage, TextView title, View exitHint, View qrcodeLayout) {
        this.dialog = dialog;
        this.picImage = picImage;
        this.title = title;
        this.exitHint = exitHint;
        this.qrcodeLayout = qrcodeLayout;
    }

    @Override
    public void listener(GameInfoResult result) {
        if (result == null || result.picUrl == null || result.picUrl.equals("")) {
            dialog.updateVisibility(title, exitHint, qrcodeLayout, true);
            return;
        }
        // A null title leaves the title view's current text in place while the QR area stays
        // visible.
        if (result.title != null) {
            title.setText(result.title);
        }
        Picasso.with(dialog.getContext()).load(result.picUrl).into(picImage);
    }
}
