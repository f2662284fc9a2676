/*
 * Contract for the layer that picks how a float menu is shown, either in the current Activity or
 * through a separate menu Activity. It also keeps the last menu created and the listeners passed
 * to each menu.
 */
package com.cyvilin.view.floatView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cyvilin.game.sdk.base.IActionListener;

/**
 * 菜单弹框中间件
 *
 */
public interface IMenuMiddleware {
    /**
     * 默认方式，不转发，仅直接使用当前Activity（PageContainer）
     */
    int LAUNCH_DEFAULT = 0;

    /**
     * 使用外部 Activity 的方式。
     */
    int LAUNCH_START_ACTIVITY = 1;

    void setContext(Context context);

    void setFloatView(IFloatView floatView);

    void setActionListener(IActionListener listener);

    void setDismissListener(IMenu.OnMenuDismissListener listener);

    void setOpenListener(IMenu.OnMenuOpenListener openListener);

    void setGravity(int gravity);

    /**
     * 跳转转到某个具体 Activity
     * @param activity 当前 Activity
     * @param extra 附加数据
     */
    void startToMenuActivity(Activity activity, Bundle extra);

    /**
     * 在依赖的Activity中显示菜单页面
     */
    IMenu showActivityMenu(Activity activity, IMenu.OnMenuDismissListener dismissListener);

    IMenu getPageContainerMenu(Activity activity);

    void setLaunchType(int launchType);

    int getLaunchType();

    IMenu getCurrentMenu();

    boolean isCreatedMenu();

    /**
     * BaseMenuMiddleware applies this only when it is positive, right after startActivity.
     */
    int getEnterAnim();

    int getExitAnim();
}
