/*
 * Reuses the user center while it is showing. Otherwise it builds a new popup for currentActivity
 * with code as its first page and stores it in owner.userCenterPopup.
 */
package com.ld.sdk;

/**
 * 打开个人中心并跳到 code 对应的页面；已打开时直接跳转
 */
class PopupActionRunnable implements Runnable {
    final AccountManager owner;
    final int code;

    PopupActionRunnable(AccountManager owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        if (owner.userCenterPopup == null || !owner.userCenterPopup.isShowing()) {
            owner.userCenterPopup = new UserCenterPopupWindow(owner.currentActivity, true, code);
        } else {
            owner.userCenterPopup.intentPage(code);
        }
    }
}
