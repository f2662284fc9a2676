/*
 * Positions an AnchorDialog window beside an anchor on its first global layout pass, once the
 * content view's width is known. The constructor captures the anchor geometry and the layout
 * flags. onGlobalLayout writes x and y into the dialog's shared layoutParams, applies them to the
 * window, and posts an AnchorPositionRunnable through the dialog's handler after 200 ms.
 */
package com.ld.sdk.account.ui.dialog;

import android.annotation.TargetApi;
import android.view.ViewTreeObserver;

class AnchorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AnchorDialog dialog;

    final int anchorX;

    final boolean alignRight;

    final int anchorWidth;

    final int anchorY;

    final int anchorHeight;

    final boolean centered;

    final int margin;

    AnchorLayoutListener(AnchorDialog anchorDialog, int i, boolean z, int i2, int i3, int i4, boolean z2, int i5) {
        dialog = anchorDialog;
        anchorX = i;
        alignRight = z;
        anchorWidth = i2;
        anchorY = i3;
        anchorHeight = i4;
        centered = z2;
        margin = i5;
    }

    /**
     * removeOnGlobalLayoutListener needs API 16, so the method is marked for that level.
     */
    @TargetApi(16)
    public void onGlobalLayout() {
        // Position the dialog window next to the anchor once its content width is known
        dialog.layoutParams.x = (anchorX - (alignRight ? (anchorWidth / 2) - ((((anchorWidth / 2) / 2) / 2) / 2) : anchorWidth)) - dialog.contentView.getWidth();
        // Moves down by a quarter of the anchor height. For example, anchorY 300 with height 100
        // gives 325.
        dialog.layoutParams.y = anchorY + ((anchorHeight / 2) / 2);
        // When not centered, x moves right by half the anchor width plus margin. y moves by a
        // quarter of margin when aligned right and by half otherwise, so a margin of 20 adds 5 or
        // 10.
        if (!centered) {
            dialog.layoutParams.x += (anchorWidth / 2) + margin;
            dialog.layoutParams.y += (alignRight ? margin / 2 : margin) / 2;
        }
        // Changing layoutParams alone does not move the window; it has to be set on the window
        // again.
        dialog.getWindow().setAttributes(dialog.layoutParams);
        dialog.handler.postDelayed(new AnchorPositionRunnable(this), 200);
        // Only needed for the first layout pass
        dialog.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
