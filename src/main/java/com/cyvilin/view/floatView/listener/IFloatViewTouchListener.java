/*
 * Declares the touch handler contract for the floating view: it is bound to a context, handler and
 * view, caches the screen size, tracks popup and shrunk states, accepts a recorded position, and
 * exposes the current coordinates.
 */
package com.cyvilin.view.floatView.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.cyvilin.view.floatView.IFloatView;

public interface IFloatViewTouchListener extends View.OnTouchListener {
    void onDestroy();

    void notifyChange();

    void setPopShow(boolean bShow);

    boolean isPopShow();

    void setFloatSmall(boolean bSmall);

    void setStartTimer(boolean startTimer);

    void setRecodePosition(boolean isRecode, int recodeX, int recodeY);

    void isFloatHint(boolean isHint, int what);

    void setFloatViewOnTouch(Context ctx, Handler hander, IFloatView view);

    boolean isRecodePosition();

    int getX();

    int getY();
}
