/*
 * Runs once after layout and shows the page's "more" part when the message text overflows its line
 * limit.
 */
package com.ld.sdk.account.adapter;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once a message page is laid out, shows its "more" part when the text does not fit, then stops
 * listening.
 */
class MsgLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MsgViewPagerAdapter adapter;
    final MsgViewHolder holder;

    MsgLayoutListener(MsgViewPagerAdapter adapter, MsgViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the check runs once even when no layout is ready; it must have been
        // added to detailView's tree observer.
        holder.detailView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Layout layout = holder.contentText.getLayout();
        if (layout == null) {
            // Without a layout nothing is shown, and since the listener is already gone there is
            // no second try.
            return;
        }
        int lines = layout.getLineCount();
        // With maxLines 3, five laid-out lines show the part; so do three lines whose last line is
        // ellipsized. The lines > 0 guard avoids asking for line -1.
        if (lines > holder.contentText.getMaxLines() || (lines > 0 && layout.getEllipsisCount(lines - 1) > 0)) {
            holder.hiddenView.setVisibility(View.VISIBLE);
        }
    }
}
