/*
 * Base for a single page shown inside the float menu: subclasses build their view in
 * onCreateContentView, and the final getContentView wraps it so the result is kept in contentView
 * for later refreshes. The page holds its owning IMenu and an Activity passed in from outside.
 * getCurrentActivity falls back to that Activity while the fragment is not attached.
 */
package com.cyvilin.view.floatView.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.cyvilin.view.floatView.IMenu;
import com.cyvilin.view.fragment.BaseFragment;

/**
 * <p/>
 * base 单个选项界面
 */
public abstract class BaseMenuChildPage extends BaseFragment implements View.OnClickListener {

    protected View contentView;
    protected Activity activity;

    protected IMenu menu;

    public void setMenu(IMenu menu) {
        this.menu = menu;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected final View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept so subclasses can look up views again after the page is built.
        contentView = onCreateContentView(inflater, container, savedInstanceState);
        return contentView;
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onClick(View v) {

    }

    public void refreshView() {
        if (!isAdded()) {
            return;
        }
    }

    protected String titleBarText;

    public void setTitleBarText(String title){
        this.titleBarText = title;
    }

    public String getTitleBarText(){
        return this.titleBarText;
    }

    protected Activity getCurrentActivity() {
        // getActivity() returns null before the fragment is attached and after it is detached.
        Activity mActivity = getActivity();
        if (mActivity != null) {
            return mActivity;
        } else {
            return activity;
        }
    }
}
