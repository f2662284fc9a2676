/*
 * One of two passes over the same message list, chosen by first. The image pass keeps entries
 * whose msgImgUrl is non-null and non-empty, and the text pass keeps the rest.
 */
package com.ld.sdk;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.ui.dialog.ImageMsgDialog;
import com.ld.sdk.account.ui.dialog.MsgDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后的消息提示：第一次显示带图片的消息，第二次显示文字消息。弹窗关闭后继续下一项
 */
class MsgListListener implements MsgListener {
    final SdkApiImpl sdkApi;
    final boolean first;

    MsgListListener(SdkApiImpl sdkApi, boolean first) {
        this.sdkApi = sdkApi;
        this.first = first;
    }

    @Override
    public void callback(List<AccountMsgInfo> list) {
        // The pass is marked as answered on sdkApi before any filtering, so it counts even when
        // the list is null or filters down to nothing.
        if (first) {
            sdkApi.msgListFirst = true;
        } else {
            sdkApi.msgListSecond = true;
        }
        List<AccountMsgInfo> msgList = new ArrayList<>();
        if (list != null) {
            for (AccountMsgInfo info : list) {
                boolean hasImage = info.msgImgUrl != null && !info.msgImgUrl.equals("");
                if (hasImage == first) {
                    msgList.add(info);
                }
            }
        }
        // If there is nothing to show or no live activity, the queue moves straight to the next
        // item. Otherwise the dialog receives loginTimeoutTask so the queue continues when it
        // closes.
        if (msgList.size() == 0 || !sdkApi.isActivityAlive()) {
            sdkApi.loadNextUserData();
        } else if (first) {
            // Only the first image message is shown. For example, with A (image), B (text) and C
            // (image), the image pass shows A alone and the text pass shows B.
            new ImageMsgDialog(sdkApi.activity).show(msgList.get(0), sdkApi.loginTimeoutTask);
        } else {
            new MsgDialog(sdkApi.activity, msgList, false, sdkApi.loginTimeoutTask);
        }
    }
}
