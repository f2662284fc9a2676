/*
 * Next-button handler for the message dialog that advances the ViewPager by one page.
 */
package com.ld.sdk.account.ui.dialog;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import java.util.List;

class MsgNextClickListener implements View.OnClickListener {
    final MsgDialog dialog;
    final ViewPager pager;
    final List msgList;

    MsgNextClickListener(MsgDialog dialog, ViewPager pager, List msgList) {
        this.dialog = dialog;
        this.pager = pager;
        this.msgList = msgList;
    }

    @Override
    public void onClick(View view) {
        // Does nothing once the current index is at or past the list size; otherwise it asks for
        // the following page.
        if (pager.getCurrentItem() >= msgList.size()) {
            return;
        }
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }
}
