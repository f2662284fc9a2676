/*
 * Declares what a floating view's click handler must do: react to clicks, open and dismiss its
 * menus, run an idle timer, track the docked side, and report when its popup is shown or hidden.
 */
package com.cyvilin.view.floatView.listener;

import android.os.Bundle;
import android.view.View;

import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.view.floatView.IMenu;

public interface IFloatViewClickListener extends View.OnClickListener {

    void onPopHide();

    void startTimer();

    void cancelTimer();

    void setGravity(int iGravity);

    void menuAutoDismiss();

    void setActionListener(IActionListener mCallback);

    boolean isSupportDialogMode();

    void setPopToHint(boolean isPopToHint);

    void destroy();

    int getMenuHeight();

    void setExtension(Bundle bundle);

    void setOpenMenuListener(IMenu.OnMenuOpenListener openListener);

    IMenu getCurrentMenu();

    void onPopShow();

    void update();
}
