/*
 * Declares the floating-ball menu side of an extension module. It adjusts and adds menu items,
 * lays out extra UI once the float view has loaded, maps clicks onto an IActionContainer, and
 * supplies extras and a menu-open listener. E ties the view to an IExtensionComponent, whose
 * getFloatWinMenuView returns this type.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cyvilin.view.floatView.IFloatView;
import com.cyvilin.view.floatView.IMenu;

import java.util.Map;

/**
 * 悬浮球扩展菜单视图接口
 */
public interface IExtensionMenuView<E extends IExtensionComponent> {

    /**
     * 初始化配置菜单选项，针对特殊菜单做调整，或实时隐藏显示，以及提示处理
     *
     * @param floatView 悬浮球
     * @param iSubMenu  菜单
     */
    void disposeMenuItems(IFloatView floatView, IMenu iSubMenu);

    /**
     * 悬浮球菜单中加入扩展菜单项
     *
     * @param iSubMenu 基础操作菜单项
     * @param extra    附加参数
     */
    void putMenuItem(IMenu iSubMenu, Map extra);

    // 做为扩展的canvas供菜单扩展使用
    void onDrawnMenuLayout(int measureWidth, int measureHeight);

    void initMenuVisible(IFloatView floatView);

    /**
     * Receives the requested icon resource id together with a default id and answers with a
     * boolean.
     */
    boolean onFloatViewIconChanged(int iconResId, int defaultResId);

    // 悬浮球已经加载完时执行，加载扩展菜单布局，需要自定义布局
    void onLoadedFloatView(Activity activity, View containerView);

    boolean changeFloatViewTip(IUI sdkUI, boolean withWelfareTip);

    // 初始化悬浮球上关联的附加UI(扩展)
    void setupMenuView(View containerView, View.OnClickListener mClickListener);

    // 统一处理菜单按钮事件，设计动作UI事件与IActionListener事件映射，达到统一管理的目的
    void onMenuViewClick(View view, IActionContainer actionContainer);

    // cp可能提供个性化参数给悬浮球使用
    Bundle putFloatViewExtra(Bundle extra);

    // 悬浮球点击事件
    IMenu.OnMenuOpenListener getFloatViewMenuOpenListener();
}
