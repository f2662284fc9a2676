/*
 * Deferred fill of the user center popup that keeps a fixed order: grid data first, then user
 * info, then selection of firstPage.
 */
package com.ld.sdk;

/**
 * 布局完成后填充个人中心的数据并选中首个页面
 */
class InitViewRunnable implements Runnable {
    final UserCenterPopupWindow popupWindow;
    final int firstPage;

    InitViewRunnable(UserCenterPopupWindow popupWindow, int firstPage) {
        this.popupWindow = popupWindow;
        this.firstPage = firstPage;
    }

    @Override
    public void run() {
        popupWindow.setGridViewData();
        popupWindow.showUserInfo();
        popupWindow.setFirstPage(firstPage);
    }
}
