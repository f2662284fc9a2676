/*
 * Keeps the message dialog's previous and next buttons and its title in step with the selected
 * page. The scroll callbacks are left empty.
 */
package com.ld.sdk.account.ui.dialog;

import android.graphics.Color;
import android.widget.TextView;

import com.ld.sdk.account.api.ViewPagerOnPageChangeListener;
import com.ld.sdk.account.entry.info.AccountMsgInfo;

import java.util.List;

class MsgPageChangeListener implements ViewPagerOnPageChangeListener {

    final MsgDialog dialog;
    final List msgList;
    final boolean notice;
    final TextView titleView;

    MsgPageChangeListener(MsgDialog dialog, List msgList, boolean notice, TextView titleView) {
        this.dialog = dialog;
        this.msgList = msgList;
        this.notice = notice;
        this.titleView = titleView;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Both buttons are first enabled and made black, then the one at an edge is disabled and
        // greyed. With three messages, page 0 disables previous, page 2 disables next, and page 1
        // leaves both on. With one message, page 0 matches the first branch, so only previous is
        // disabled.
        dialog.left_switch_btn.setEnabled(true);
        dialog.left_switch_btn.setTextColor(Color.parseColor("#000000"));
        dialog.next_switch_btn.setEnabled(true);
        dialog.next_switch_btn.setTextColor(Color.parseColor("#000000"));
        if (i == 0) {
            dialog.left_switch_btn.setEnabled(false);
            dialog.left_switch_btn.setTextColor(Color.parseColor("#CCCCCC"));
        } else if (i == msgList.size() - 1) {
            dialog.next_switch_btn.setEnabled(false);
            dialog.next_switch_btn.setTextColor(Color.parseColor("#CCCCCC"));
        }
        // Notices keep their fixed title, while messages show the selected message's title, or 新消息
        // when it has none.
        if (!notice) {
            titleView.setText(((AccountMsgInfo) msgList.get(i)).msgTitle == null ?
                    "新消息" : ((AccountMsgInfo) msgList.get(i)).msgTitle);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
