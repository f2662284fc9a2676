/*
 * Contract for a float-view pop-up menu: the side and display mode it uses, content and item
 * updates, and the click flag and dismiss countdown that let callers tell apart recent closes and
 * clicks. showAtLocation, isShowing and setClippingEnabled match PopupWindow, so BaseMenu gets
 * them by inheritance.
 */
package com.cyvilin.view.floatView;

import android.os.Bundle;
import android.view.View;

import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.widget.FlowRadioGroup;

import java.util.Map;

/**
 * @descripiton 浮动窗弹出项接口
 *
 */
public interface IMenu {
    /**
     * BaseMenu builds the right-hand view only for POPSHOW_RIGHT; every other value gets the left
     * one.
     */
    int POPSHOW_RIGHT = 10003;//右侧打开
    int POPSHOW_LEFT = 100023;//左侧打开

    /**
     * BaseMenu's shorter constructor uses MODE_DRAWER.
     */
    int MODE_DRAWER = 100; //抽屉菜单模式
    int MODE_DIALOG = 101; //弹框模式
    int MODE_NAVBAR = 102; //导航栏模式

    int getShowMode();
    void setActionListener(IActionListener actionListener);
    void setExtra(Bundle extra);
    void setAutoClose(boolean isAutoClose);
    void setContentWidth(int menuWidth);
    void setMenuAnim(int animId);
    void refreshView();
    void refreshFloatViewRedTip();
    void dismiss();
    void setItemVisible(int id, boolean isVisible);
    void notifyItem(int id);
    void setTipNumber(int id, int count);
    void updateItemStatus(int index, boolean isSelected);
    Map<View, FlowRadioGroup.GroupParams> getMenuGroupParams();
    /**
     * 取消限制计时器
     */
    void cancelTimerLimit();
    /**
     * In BaseMenu the value is set to 3 on dismiss and counts down every 100 ms until
     * cancelTimerLimit is called.
     */
    void setLimitTime(int time);
    int getLimitTime();
    boolean isClickMenu();

    /**
     * 设置状态为没有被点击，以免切换menu后还是为被点击状态
     */
    void resetClickMenu();

    boolean isShowing();
    void showAtLocation(View parent, int gravity, int x, int y);
    int getMenuHeight();
    int getMenuWidth();

    void setClippingEnabled(boolean enabled);

    /**
     * BaseMenu calls this from its PopupWindow dismiss listener, after the countdown starts.
     */
    interface OnMenuDismissListener{
        /**
         * 菜单关闭回调
         */
        void onMenuDismiss(IMenu menu);
    }

    interface OnMenuOpenListener{
        /**
         * 菜单打开回调
         */
        void onMenuOpen(IMenu menu);
    }

}
