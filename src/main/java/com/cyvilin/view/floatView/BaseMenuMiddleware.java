/*
 * Decides how the float menu is opened and forwards menu open and dismiss events. In the default
 * launch mode, getPageContainerMenu builds a MenuPageContainer in the current Activity with this
 * object as its dismiss listener. In start-activity mode, startToMenuActivity launches the
 * subclass's Intent and saves the extras, and showActivityMenu later builds the menu in that
 * Activity and hands the saved extras to it. createMenu wires the float view and listeners into
 * each new menu and records it as currentMenu.
 */
package com.cyvilin.view.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.view.floatView.page.MenuPageContainer;

public abstract class BaseMenuMiddleware implements IMenuMiddleware, IMenu.OnMenuOpenListener, IMenu.OnMenuDismissListener{

    /**
     * 默认方式，不转发，仅直接使用当前Activity（PageContainer）
     */
    private int launchType = IMenuMiddleware.LAUNCH_DEFAULT;
    /**
     * The last menu built by createMenu; never cleared here, so isCreatedMenu stays true after the
     * first menu is built.
     */
    protected IMenu currentMenu;

    /**
     * Saved by startToMenuActivity and read by showActivityMenu, so the Activity launch must come
     * first for the extras to arrive.
     */
    protected Bundle menuExtra;
    protected int gravity;
    protected IFloatView floatView;
    protected Context context;
    private IActionListener actionListener;
    private IMenu.OnMenuDismissListener dismissListener;
    private IMenu.OnMenuOpenListener openListener;

    protected BaseMenuMiddleware(){}

    public void setContext(Context context){
        this.context = context;
    }

    @Override
    public void setFloatView(IFloatView floatView){
        this.floatView = floatView;
    }

    @Override
    public void setActionListener(IActionListener listener){
        this.actionListener = listener;
    }

    @Override
    public void setDismissListener(IMenu.OnMenuDismissListener listener){
        this.dismissListener = listener;
    }

    @Override
    public void setOpenListener(IMenu.OnMenuOpenListener listener){
        this.openListener = listener;
    }

    @Override
    public void setGravity(int gravity){
        this.gravity = gravity;
    }

    @Override
    public IMenu getCurrentMenu() {
        return currentMenu;
    }

    @Override
    public void startToMenuActivity(Activity activity, Bundle extra){
        // When the subclass returns null, nothing launches and menuExtra keeps its old value.
        Intent intent = getMenuActivityIntent(activity, extra);
        if(intent != null){
            this.menuExtra = extra;
            activity.startActivity(intent);
            // Only a positive enter animation is applied; the exit side is always 0.
            if (getEnterAnim() > 0) {
                activity.overridePendingTransition(getEnterAnim(), 0);
            }
        }
    }

    protected abstract Intent getMenuActivityIntent(Activity activity, Bundle extra);

    @Override
    public IMenu showActivityMenu(Activity activity, IMenu.OnMenuDismissListener dismissListener) {
        IMenu menu = createMenu(activity, dismissListener);
        menu.setExtra(menuExtra);
        // The limit is set to 3 and any dismiss countdown is cancelled, so the value stays at 3
        // while this menu is open.
        menu.setLimitTime(3);
        menu.cancelTimerLimit();
        ((MenuPageContainer)menu).show(activity);
        return menu;
    }

    @Override
    public IMenu getPageContainerMenu(Activity activity) {
        // Any launch type other than LAUNCH_DEFAULT returns null, so the caller must then use the
        // start-activity path.
        if(launchType != LAUNCH_DEFAULT){
            return null;
        }
        // Passing this makes onMenuDismiss below receive the close and forward it to the outer
        // listener.
        return createMenu(activity,this);
    }

    protected IMenu createMenu(Activity activity, IMenu.OnMenuDismissListener dismissListener) {
        IMenu menu = getMenuInstance();
        ((MenuPageContainer) menu).setActivity(activity);
        ((MenuPageContainer) menu).setFloatView(floatView);
        ((MenuPageContainer) menu).setDismissListener(dismissListener);
        ((MenuPageContainer) menu).setActionListener(actionListener);
        currentMenu = menu;
        return menu;
    }

    protected IMenu getMenuInstance(){
        return new MenuPageContainer();
    }

    @Override
    public boolean isCreatedMenu(){
        return currentMenu != null;
    }

    @Override
    public void setLaunchType(int launchType){
        this.launchType = launchType;
    }

    @Override
    public int getLaunchType(){
        return  this.launchType;
    }

    @Override
    public int getEnterAnim() {
        return 0;
    }

    @Override
    public int getExitAnim() {
        return 0;
    }

    @Override
    public void onMenuOpen(IMenu menu) {
        Log.d("show menu, current type==" + launchType);
        if(openListener != null){
            openListener.onMenuOpen(menu);
        }
        // Only in start-activity mode is the float view's click listener told that the pop-up is
        // showing; floatView must be set first.
        if (launchType == LAUNCH_START_ACTIVITY) {
            floatView.getFloatViewClickListener().onPopShow();
        }
    }

    @Override
    public void onMenuDismiss(IMenu menu) {
        Log.d("close menu");
        if(dismissListener != null){
            dismissListener.onMenuDismiss(menu);
        }
    }
}
