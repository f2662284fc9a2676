/*
 * Handles clicks on the floating icon by building a left and a right menu on first use and showing
 * one of them, either as a side popup placed next to the icon or as a dialog-style menu. The show
 * mode is read once at construction. Modes 101 and 102 use a single dialog menu, and 102 builds
 * fragment page containers instead of SDKFloatMenu; any other mode, including the default 100,
 * uses side popups. Every successful show goes through showMenu, which posts HANDLER_POP_SHOW and
 * starts a timer that posts HANDLER_POP_AUTO_HINT after about five seconds unless cancelled.
 * Fragment menus report dismissal through onMenuDismiss, which posts HANDLER_POP_HINT.
 */
package com.cyvilin.view.floatView.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.theme.ITheme;
import com.cyvilin.theme.SDKThemeFactory;
import com.cyvilin.view.floatView.FloatViewConstants;
import com.cyvilin.view.floatView.IFloatView;
import com.cyvilin.view.floatView.IMenu;
import com.cyvilin.view.floatView.IMenuMiddleware;
import com.cyvilin.view.floatView.SDKFloatMenu;
import com.cyvilin.view.floatView.page.MenuPageContainer;

import java.util.Timer;
import java.util.TimerTask;

public class SDKFloatMenuOnClickListener implements IFloatViewClickListener, IMenu.OnMenuDismissListener {
    protected Context mContext;
    protected IFloatView mFloatView;
    private IMenu mViewLeft, mViewRight;

    protected int leftOffset, rightOffset;
    protected IMenu.OnMenuOpenListener menuOpenListener;
    private boolean mIsPopShow = false;
    protected Handler mHandler;
    private Timer mTimer;
    private int mCnt;
    /**
     * Side the icon is docked on: 10013 opens the left menu in handlePosition, 10022 the right
     * one, and any other value opens nothing.
     */
    protected int mGravity = 10013;
    private View mParentView;
    protected IActionListener mActionListener;
    /**
     * Menu mode from the theme, fixed at construction; only 101 and 102 take the dialog path in
     * onClick and setExtension.
     */
    private int showMode = 100;
    /**
     * True only in mode 100; in other modes autoDismiss posts HANDLER_FLOAT_AUTO_ZOOM instead of
     * dismissing the menu.
     */
    private boolean isAutoClose = true;

    public SDKFloatMenuOnClickListener(Context ctx, Handler handler, IFloatView view, View parentView) {
        mContext = ctx;
        mHandler = handler;
        mFloatView = view;
        mParentView = parentView;
        // getShowMode and getMenuOffset can be overridden and run here, before any subclass fields
        // are initialized.
        showMode = getShowMode();
        isAutoClose = (showMode == 100);
        setupOffset();
    }

    /**
     * Offsets from the icon's position used to place the menus: with a 100 px icon and an offset
     * of 25, leftOffset is 75 and rightOffset is 25.
     */
    private void setupOffset() {
        int iConstOffset = getMenuOffset();
        int iHalf = mFloatView.getIconWidth() / 2;
        leftOffset = iHalf + iConstOffset;
        rightOffset = iHalf - iConstOffset;
    }

    public boolean isAutoClose() {
        return isAutoClose;
    }

    protected int getShowMode() {
        return isSupportDialogMode() ? SDKThemeFactory.get().getFloatViewMenuMode() : 100;
    }

    public int getMenuHeight() {
        return mViewLeft == null ? 0 : mViewLeft.getMenuHeight();
    }

    @Override
    public void setActionListener(IActionListener mCallback) {
        mActionListener = mCallback;
    }

    public void setGravity(int iGravity) {
        mGravity = iGravity;
    }

    /**
     * Passing true marks the popup hidden and closes both menus; passing false only marks the
     * popup as shown.
     */
    public void setPopToHint(boolean isPopToHint) {
        mIsPopShow = !isPopToHint;
        if (isPopToHint) {
            close(10013);
            close(10022);
        }
    }

    /**
     * Any gravity other than 10013 closes the right menu.
     */
    private void close(int gravity) {
        if (gravity == 10013) {
            if (mViewLeft != null && mViewLeft.isShowing()) {
                mViewLeft.dismiss();
            }
        } else {
            if (mViewRight != null && mViewRight.isShowing()) {
                mViewRight.dismiss();
            }
        }
    }

    /**
     * Restarts the idle countdown. The task ticks every 100 ms starting at once, so the 50th tick,
     * about 4.9 s later, posts HANDLER_POP_AUTO_HINT with obj true and stops the timer. A previous
     * timer is cancelled first so only one countdown runs.
     */
    public void startTimer() {
        mCnt = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mCnt += 1;
                if (mCnt >= 50) {
                    Message message = mHandler.obtainMessage();
                    message.obj = true;
                    message.what = FloatViewConstants.HANDLER_POP_AUTO_HINT;
                    mHandler.sendMessage(message);
                    cancelTimer();
                }
            }
        };
        mTimer.schedule(task, 0, 100);
    }

    /**
     * Stops the countdown and resets the tick count; startTimer always makes a new Timer because a
     * cancelled java.util.Timer cannot be scheduled again.
     */
    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    @Override
    public void menuAutoDismiss() {
        autoDismiss(mViewLeft);
        autoDismiss(mViewRight);
    }

    private void autoDismiss(final IMenu menu) {
        if (menu != null) {
            if (isAutoClose()) {
                menu.dismiss();
            } else {
                mHandler.sendEmptyMessage(FloatViewConstants.HANDLER_FLOAT_AUTO_ZOOM);
            }
        }
    }

    /**
     * Closes whichever menu is showing; does nothing before any menu has been created.
     */
    public void update() {
        if (mViewLeft == null && mViewRight == null)
            return;
        close(10013);
        close(10022);
    }

    /**
     * Only dialog modes take the bundle. It goes to the left menu, which is created here if
     * needed, so the extra can be set before the first click.
     */
    @Override
    public void setExtension(Bundle bundle) {
        if (showMode == 101 || showMode == 102) {
            mViewLeft = getMenu(100023, mViewLeft);
            if (mViewLeft != null) {
                mViewLeft.setExtra(bundle);
            }
        }
    }

    @Override
    public void setOpenMenuListener(IMenu.OnMenuOpenListener openListener) {
        menuOpenListener = openListener;
    }

    /**
     * The left menu is returned if both report showing; null means neither is showing.
     */
    @Override
    public IMenu getCurrentMenu() {
        if (mViewLeft == null && mViewRight == null)
            return null;

        if (mViewLeft != null && mViewLeft.isShowing()) {
            return mViewLeft;
        }
        if (mViewRight != null && mViewRight.isShowing()) {
            return mViewRight;
        }

        return null;
    }

    @Override
    public void destroy() {
        closeShowingMenu(mViewLeft);
        closeShowingMenu(mViewRight);
    }

    private void closeShowingMenu(IMenu menu) {
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        }
    }

    @Override
    public final void onClick(View v) {
        // Hides the guide view on every click before any menu logic runs.
        mFloatView.updateGuideView(false);
        if (showMode == 101 || showMode == 102) {
            // In dialog modes, a click while the menu is open is ignored rather than closing it.
            if (mViewLeft != null && mViewLeft.isShowing()) {
                return;
            }
            mViewLeft = getMenu(100023, mViewLeft);
            showDialogMenu(mViewLeft);
        } else {
            // Side mode builds both menus up front because handlePosition reads the left menu's
            // width when placing the right one.
            mViewLeft = getMenu(100023, mViewLeft);
            mViewRight = getMenu(10003, mViewRight);
            handlePosition();
        }
    }

    /**
     * Width comes from the theme's first size entry, or else from dimension resources: a 300 px
     * base with 4 px elevation gives 300 + 2*4*5 = 340 px. Gravity comes from the theme, the
     * offsets are zero and the scale animation is used.
     */
    protected void showDialogMenu(IMenu menu) {
        ITheme curTheme = SDKThemeFactory.get();
        int[] menuSize = curTheme.getFloatViewWindowSize();
        int gravity = curTheme.getFloatViewWindowGravity();
        int contentWidth;

        if (menuSize != null && menuSize.length > 0) {
            contentWidth = menuSize[0];
        } else {
            int menuDialogWidth = mContext.getResources().getDimensionPixelSize(ResLoader.get(mContext).dimen("fs_floatview_menu_dialog_width_size"));
            int menuDialogElevSize = mContext.getResources().getDimensionPixelSize(ResLoader.get(mContext).dimen("fs_bg_dialog_elevation_size"));
            contentWidth = menuDialogWidth + 2 * menuDialogElevSize * 5;
        }
        showMenu(menu, gravity, 0, 0, getMenuAnim(0), contentWidth);
    }

    /**
     * Creates the menu only on first use and attaches the current action listener at that point; a
     * later setActionListener does not reach menus already built.
     */
    private IMenu getMenu(int type, IMenu pMenu) {
        if (pMenu == null) {
            pMenu = type == 100023 ? getLeftMenu() : getRightMenu();
            if (pMenu != null) {
                pMenu.setActionListener(mActionListener);
            }
        }
        return pMenu;
    }

    /**
     * Checks getShowMode again rather than the cached showMode, so an override decides each time a
     * menu is created.
     */
    protected IMenu getLeftMenu() {
        IMenu menu = null;
        if (getShowMode() == 102) {
            menu = createFragmentMenu(100023);
        } else {
            menu = new SDKFloatMenu(mContext, this, mFloatView, 100023, showMode);
            menu.setAutoClose(isAutoClose());
        }
        return menu;
    }

    protected IMenu getRightMenu() {
        IMenu menu = null;
        if (getShowMode() == 102) {
            menu = createFragmentMenu(10003);
        } else {
            menu = new SDKFloatMenu(mContext, this, mFloatView, 10003);
        }
        return menu;
    }

    /**
     * Requires mContext to be an Activity, otherwise the cast throws ClassCastException. The
     * container reports its dismissal back through onMenuDismiss.
     */
    protected IMenu createFragmentMenu(final int gravity) {
        IMenu menu = new MenuPageContainer();
        ((MenuPageContainer) menu).setActivity((Activity) mContext);
        ((MenuPageContainer) menu).setFloatView(mFloatView);
        ((MenuPageContainer) menu).setDismissListener(this);
        return menu;
    }

    /**
     * Falls back to a fragment menu when getMenuMiddlewareInstance returns null, as the base class
     * always does; a subclass supplies a middleware to build the container.
     */
    protected IMenu createMenuMiddlewareMenu(final int gravity) {
        IMenuMiddleware menuMiddleware = getMenuMiddlewareInstance();
        if (null == menuMiddleware) {
            return createFragmentMenu(gravity);
        }
        menuMiddleware.setContext(mContext);
        menuMiddleware.setActionListener(mActionListener);
        menuMiddleware.setOpenListener(menuOpenListener);
        menuMiddleware.setFloatView(mFloatView);
        menuMiddleware.setGravity(gravity);
        menuMiddleware.setDismissListener(this);
        IMenu menu = menuMiddleware.getPageContainerMenu((Activity) mContext);
        return menu;
    }


    /**
     * Toggles the menu on the docked side: a showing menu is dismissed; otherwise it is shown only
     * while its limit time is zero or less. Both menus must be non-null on entry, because their
     * clipping is set first.
     */
    private void handlePosition() {
        Point pt = mFloatView.getPosition();
        mViewLeft.setClippingEnabled(mFloatView.isClippingEnabled());
        mViewRight.setClippingEnabled(mFloatView.isClippingEnabled());
        switch (mGravity) {
        case 10013:
            if (mViewLeft != null && mViewLeft.isShowing()) {
                mViewLeft.dismiss();
            } else if (mViewLeft.getLimitTime() <= 0) {
                mFloatView.loadNormalIcon();

                // The left menu opens to the right of the icon: with the icon at x 0 and
                // leftOffset 75, it starts at x 75.
                int x = pt.x + leftOffset;
                showMenu(mViewLeft, x, pt.y);
            }
            break;
        case 10022:
            if (mViewRight != null && mViewRight.isShowing()) {
                mViewRight.dismiss();
            } else {
                if (mViewRight.getLimitTime() <= 0) {
                    mFloatView.loadNormalIcon();
                    // rightOffset is zero when the icon was 50 or 51 px wide at construction with
                    // the default offset of 25, so the offsets are computed again from the current
                    // icon width.
                    if (rightOffset == 0) {
                        setupOffset();
                    }
                    // Places the right menu so it ends rightOffset px past the icon's x, using the
                    // left menu's width: icon at 1000, width 400 and rightOffset 25 give x = 625.
                    int x = pt.x - (mViewLeft.getMenuWidth() - rightOffset);
                    showMenu(mViewRight, x, pt.y);
                }
            }
            break;

        default:
            break;
        }
    }

    private void showMenu(IMenu menu, int x, int y) {
        // Side menus are placed at absolute left/top coordinates with a horizontal slide animation
        // and a content width of 0.
        showMenu(menu, Gravity.LEFT | Gravity.TOP, x, y, getMenuAnim(menu == mViewLeft ? 10013 : 10022), 0);
    }

    /**
     * Skips showing when the Activity is finishing, destroyed or restricted, or when interceptShow
     * returns true; in those cases no open callback, HANDLER_POP_SHOW message or timer is sent.
     */
    protected final void showMenu(IMenu menu, int gravity, int x, int y, int anim, int contentWidth) {
        if (mContext instanceof Activity) {
            boolean hasDestryed = ((Activity) mContext).isDestroyed();
            if (((Activity) mContext).isFinishing()
                || hasDestryed
                || mContext.isRestricted()) {
                return;
            }
        }
        if (interceptShow()) {
            return;
        }
        if (menuOpenListener != null) {
            menuOpenListener.onMenuOpen(menu);
        }
        menu.refreshView();
        menu.setMenuAnim(anim);
        menu.setContentWidth(contentWidth);
        menu.showAtLocation(mParentView, gravity, x, y);
        // After showing, the limit time is set to 3, so handlePosition will not reopen this menu
        // until the value is back to zero or below.
        menu.setLimitTime(3);
        menu.cancelTimerLimit();
        onPopShow();
    }

    /**
     * Marks the popup as shown, posts HANDLER_POP_SHOW with obj true and restarts the idle
     * countdown.
     */
    public void onPopShow() {
        mIsPopShow = true;
        Message message = mHandler.obtainMessage();
        message.obj = true;
        message.what = FloatViewConstants.HANDLER_POP_SHOW;
        mHandler.sendMessage(message);
        startTimer();
    }

    public void onPopHide() {
        Message message = mHandler.obtainMessage();
        message.what = FloatViewConstants.HANDLER_POP_HINT;
        message.obj = false;
        mHandler.sendMessage(message);
    }

    /**
     * Gravity 0 selects the scale style, 10013 the left slide style and any other positive value
     * the right one; the style id is resolved by name through ResLoader.
     */
    protected int getMenuAnim(int gravity) {
        String animName = "FSFloatViewPopAnimScale";

        if (gravity > 0) {
            animName = "FSFloatViewPopAnimHorizontal_" + (gravity == 10013 ? "left" : "right");
        }
        return ResLoader.get(mContext).style(animName);
    }

    protected IMenuMiddleware getMenuMiddlewareInstance() {
        return null;
    }

    /**
     * Only posts HANDLER_POP_HINT; the idle timer started by onPopShow keeps running.
     */
    public void onMenuDismiss(IMenu menu) {
        onPopHide();
    }

    /**
     * Returning false here forces mode 100 whatever the theme says.
     */
    public boolean isSupportDialogMode() {
        return true;
    }

    protected int getMenuOffset() {
        return 25;
    }


    /**
     * Hook for subclasses: returning true stops every showMenu call after the Activity checks.
     */
    protected boolean interceptShow() {
        return false;
    }
}
