/*
 * Base for a full menu page that is both a fragment and the IMenu the float view drives. Callers
 * set the Activity before showAtLocation, which ignores the anchor, gravity and offsets and shows
 * the fragment on that Activity; if none is set, it only logs a warning. Closing by dismiss or by
 * cancel both run onMenuClose, which starts the limit countdown and then tells the dismiss
 * listener. setExtra unpacks the float window config that getWxConfig reads. Width, height and
 * several IMenu setters do nothing here.
 */
package com.cyvilin.view.floatView.page;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cyvilin.common.Log;
import com.cyvilin.http.entity.FloatWinConfigData;
import com.cyvilin.http.entity.WxConfigData;
import com.cyvilin.view.floatView.IFloatView;
import com.cyvilin.view.floatView.IMenu;
import com.cyvilin.view.fragment.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p/>
 * base菜单界面
 */
public abstract class BaseMenuPageContainer extends BaseFragment implements View.OnClickListener, IMenu {
    protected IFloatView floatView;
    protected Activity activity;

    protected Bundle extra;
    protected FloatWinConfigData floatWinInfo;
    private int limitTime = 0;
    private Timer mTimerLimit;
    private IMenu.OnMenuDismissListener dismissListener;


    @Override
    public void onStart() {
        super.onStart();
        // Window size is reset on every start, so the reset also applies when the page is shown
        // again.
        resetWindowSize();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onMenuClose();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onMenuClose();
    }

    protected void onMenuClose() {
        // The countdown starts at 3. The first tick runs at once and each later one follows 100 ms
        // apart, so getLimitTime reads 0 about 200 ms after closing. It keeps falling until
        // cancelTimerLimit stops the timer, and setLimitTime can overwrite it in the meantime.
        limitTime = 3;
        mTimerLimit = new Timer();

        mTimerLimit.schedule(new TimerTask() {
            @Override
            public void run() {
                limitTime--;
            }
        }, 0, 100);
        if (dismissListener != null) {
            dismissListener.onMenuDismiss(this);
        }
    }


    public void setFloatView(IFloatView floatView) {
        this.floatView = floatView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setClippingEnabled(boolean enabled) {

    }

    @Override
    public void setMenuAnim(int resId) {

    }

    @Override
    public void setAutoClose(boolean autoClose) {

    }

    @Override
    public void setContentWidth(int width) {

    }

    public void setDismissListener(IMenu.OnMenuDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void showAtLocation(View anchor, int gravity, int x, int y) {
        if (activity == null) {
            Log.w("current activity is null");
        } else {
            show(activity);

        }
    }

    @Override
    public final int getShowMode() {
        return 102;
    }

    @Override
    public void resetClickMenu() {

    }

    @Override
    public void setExtra(Bundle extra) {
        this.extra = extra;
        // A null bundle clears the config, so getWxConfig then returns null.
        this.floatWinInfo = extra == null ? null : (FloatWinConfigData) extra.getSerializable("floatWinInfo");
        refreshView();
    }

    @Override
    public int getMenuWidth() {
        return 0;
    }

    @Override
    public int getMenuHeight() {
        return 0;
    }

    @Override
    public void cancelTimerLimit() {
        if (mTimerLimit != null) {
            mTimerLimit.cancel();
        }
    }

    @Override
    public int getLimitTime() {
        return limitTime;
    }

    @Override
    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    protected final WxConfigData getWxConfig() {
        return floatWinInfo != null && floatWinInfo.wxConfig != null ? floatWinInfo.wxConfig : null;
    }

    @Override
    public boolean isClickMenu() {
        return true;
    }

    protected int getMaxItemPage() {
        return 3;
    }
}
