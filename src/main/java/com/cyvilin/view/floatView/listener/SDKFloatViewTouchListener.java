/*
 * Drags the floating icon with the finger and, on release, snaps it to the nearer screen side,
 * then reports the side and whether a drag happened through handler messages. One shared instance
 * holds the drag state: lastX and lastY are the press point, mScreenX and mScreenY are the icon's
 * resting position, and dx and dy are the current drag target. setFloatViewOnTouch must run before
 * touches arrive, since it supplies the handler, the view and the cached screen size. Popup,
 * shrunk and timer flags set from outside change how gestures are handled.
 */
package com.cyvilin.view.floatView.listener;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.cyvilin.view.floatView.FloatViewConstants;
import com.cyvilin.view.floatView.IFloatView;

public class SDKFloatViewTouchListener implements IFloatViewTouchListener {
    private int screenWidth;
    private int screenHeight;
    private int lastX, lastY, dx, dy;
    private boolean mIsSendMsg;
    private int mScreenX = 0, mScreenY = 0;
    private int recodeX, recodeY;
    private Handler mHander;
    private Context mContext;
    private IFloatView mFloatView;

    private boolean mIsFloatSmall = false;
    private boolean mIsPopShow = false;
    private boolean mIsStartTimer = false;
    private boolean isRecodePosition = false;

    private int mGravity = 10013;

    /**
     * Shared singleton, so every caller sees the same drag state and flags.
     */
    private static SDKFloatViewTouchListener instance;

    public static SDKFloatViewTouchListener getInstance() {
        if (instance == null) {
            instance = new SDKFloatViewTouchListener();
        }
        return instance;
    }

    @Override
    public void setFloatViewOnTouch(Context ctx, Handler hander, IFloatView view) {
        mHander = hander;
        mFloatView = view;
        mContext = ctx;
        notifyChange();
    }

    public void setFloatSmall(boolean bSmall) {
        mIsFloatSmall = bSmall;
    }

    @Override
    public boolean isRecodePosition() {
        return isRecodePosition;
    }

    @Override
    public void notifyChange() {
        // The screen size is cached, so this must run again after a rotation or resize before
        // snapping and clamping use the new size.
        screenWidth = mFloatView.getScreenWidth();
        screenHeight = mFloatView.getScreenHeight();
    }

    @Override
    public int getX() {
        return mScreenX;
    }

    @Override
    public int getY() {
        return mScreenY;
    }

    @Override
    public void setStartTimer(boolean startTimer) {
        mIsStartTimer = startTimer;
    }

    /**
     * A non-zero y also sets dy and mScreenY, so a release without a move keeps that height; x is
     * only applied on a later move while docked right.
     */
    public void setRecodePosition(boolean isRecode, int x, int y) {
        isRecodePosition = isRecode;
        recodeX = x;
        recodeY = y;
        if (y != 0) {
            dy = y;
            mScreenY = y;
        }
    }

    @Override
    public void setPopShow(boolean bShow) {
        mIsPopShow = bShow;
    }

    @Override
    public boolean isPopShow() {
        return mIsPopShow;
    }

    /**
     * Snaps by the view's on-screen x. Left of the midpoint goes to x 0 with
     * HANDLER_POSITION_LEFT; otherwise it goes to screenWidth + offset - iconWidth with
     * HANDLER_POSITION_RIGHT, e.g. width 1080, offset 0 and icon 120 give x 960. The height stays
     * at mScreenY.
     */
    private Message floatViewToGo(View v, MotionEvent event, Message message) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        if (location[0] < screenWidth >> 1) {
            mScreenX = 0;
            mFloatView.moveTo(mScreenX, mScreenY, true);
            message.what = FloatViewConstants.HANDLER_POSITION_LEFT;
            mGravity = 10013;

        } else {
            // mScreenX holds the full width while docked right, so the next drag computes dx from
            // there before the offset is added.
            mScreenX = screenWidth;
            int iconWidth = mFloatView.getIconWidth();
            int x = mScreenX + mFloatView.getScreenOffsetX() - iconWidth;
            mFloatView.moveTo(x, mScreenY, true);
            message.what = FloatViewConstants.HANDLER_POSITION_RIGHT;
            mGravity = 10022;
        }
        return message;
    }

    @Override
    public void isFloatHint(boolean isFloatHint, int what) {
        if (mHander != null) {
            Message hideMessage = mHander.obtainMessage();
            hideMessage.obj = isFloatHint;
            hideMessage.what = what;
            mHander.sendMessage(hideMessage);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // While shrunk, a press only posts HANDLER_FLOAT_SMALL with obj false and consumes the
            // event; clearing mIsSendMsg makes the moves of this gesture be ignored.
            if (mIsFloatSmall) {
                Message message = mHander.obtainMessage();
                message.what = FloatViewConstants.HANDLER_FLOAT_SMALL;
                message.obj = false;
                mHander.sendMessage(message);
                mIsSendMsg = false;
                return true;
            }
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Posts HANDLER_FLOAT_MOVE once for each setStartTimer(true).
            if (mIsStartTimer) {
                Message message = mHander.obtainMessage();
                message.what = FloatViewConstants.HANDLER_FLOAT_MOVE;
                mHander.sendMessage(message);
                mIsStartTimer = false;
            }

            // mIsSendMsg starts false and only ACTION_UP sets it, so moves are ignored until a
            // gesture has ended; an open popup also blocks dragging.
            if (!mIsSendMsg) {
                return false;
            }

            if (mIsPopShow)
                return false;
            // Restores a recorded position once. The x is restored only when docked right and
            // resting at 0, and the y when resting at 0; each recorded value is cleared after use.
            if (isRecodePosition) {
                if (lastX != 0) {
                    if (mScreenX == 0) {
                        if (mGravity == 10022 && recodeX != 0) {
                            mScreenX = recodeX;
                            recodeX = 0;
                        }
                    }
                }
                if (lastY != 0) {
                    if (mScreenY == 0) {
                        if (recodeY != 0) {
                            mScreenY = recodeY;
                            recodeY = 0;
                        }
                    }
                }
            }
            // The target is the finger movement added to the resting position: a press at x 100, a
            // finger now at 160 and a resting x of 0 give dx 60.
            dx = (int) event.getRawX() - lastX + mScreenX;
            dy = (int) event.getRawY() - lastY + mScreenY;
            // On API 24 and later, the longer axis is clamped so the icon stays on screen: on a
            // 1920 by 1080 landscape screen with a 120 px icon, dx is capped at 1800.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int iconWidth = mFloatView.getIconWidth();
                if (screenWidth > screenHeight) {
                    if (dx > screenWidth - iconWidth)
                        dx = screenWidth - iconWidth;
                } else {
                    if (dy > screenHeight - iconWidth)
                        dy = screenHeight - iconWidth;
                }
            }
            if (mGravity == 10022) {
                dx += mFloatView.getScreenOffsetX();
            }
            mFloatView.moveTo(dx, dy, false);
            break;
        case MotionEvent.ACTION_UP:
            // The last drag y becomes the resting y before snapping, and mIsSendMsg is set so the
            // next gesture can drag.
            mIsSendMsg = true;
            mScreenY = dy;
            Message message = floatViewToGo(v, event, mHander.obtainMessage());
            // Less than 10 px on both axes counts as a tap: obj is false and returning false lets
            // the view run its own click handling. A longer move sends obj true and consumes the
            // event.
            if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {
                message.obj = false;
                mHander.sendMessage(message);
                return false;
            }
            message.obj = true;
            mHander.sendMessage(message);
            return true;
        default:
            break;
        }
        return false;
    }

    /**
     * Resets positions and sets the gravity back to the left side; flags, recorded values, the
     * cached screen size and the bound handler and view are kept.
     */
    public void onDestroy() {
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
        mGravity = 10013;
    }

}
