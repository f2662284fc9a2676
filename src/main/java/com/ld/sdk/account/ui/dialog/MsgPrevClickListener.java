/*
 * Previous-button handler for the message dialog that moves the ViewPager back one page and stays
 * put on the first page.
 */
package com.ld.sdk.account.ui.dialog;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

class MsgPrevClickListener implements View.OnClickListener {

    final MsgDialog dialog;
    final ViewPager pager;

    MsgPrevClickListener(MsgDialog dialog, ViewPager pager) {
        this.dialog = dialog;
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {
        if (pager.getCurrentItem() == 0) {
            return;
        }
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }
}
