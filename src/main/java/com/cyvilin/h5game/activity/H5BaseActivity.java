/*
 * Builds the screen for the H5 game. It inflates a layout resource by name, finds a progress bar
 * and a background view inside it, creates the web view through WKFactory and adds it to the frame
 * with full-size layout params. Resources are looked up by name at runtime with getIdentifier, so
 * a name missing from the app gives id 0. Subclasses reach the web view through getWebview once
 * onCreate has run.
 */
package com.cyvilin.h5game.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyvilin.common.ScreenUtils;
import com.cyvilin.h5game.wk.IWebView;
import com.cyvilin.h5game.wk.WKFactory;
import com.cyvilin.view.activity.AbsWebActivity;

class H5BaseActivity extends AbsWebActivity {

    private ProgressBar dialog = null;
    private IWebView mWebview;
    private FrameLayout mFrame;
    protected View background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 防止息屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        {
            String packagename = getPackageName();
            LayoutInflater inflater = LayoutInflater.from(this);
            mFrame = (FrameLayout) inflater.inflate(getResources().getIdentifier("fs_activity_h5web", "layout", packagename), null);
        }
        setContentView(mFrame);

        dialog = (ProgressBar) this.findViewById(this.getRes("pb_h5_web", "id"));
        background = this.findViewById(this.getRes("view_background_h5_web", "id"));
        // The mid-gray background stays visible until a subclass hides it.
        background.setBackgroundColor(Color.rgb(128, 128, 128));

        // Created after the views are found, because setLoadingStyle and addTo need both the web
        // view and the frame.
        mWebview = WKFactory.createWebView(this);
        setLoadingStyle();
        FrameLayout.LayoutParams lp = calculatedWebViewSize();
        mWebview.addTo(mFrame, lp);
        mWebview.noScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cookies are synced before super.onDestroy tears down the Activity.
        getWebview().syncCookie();
        super.onDestroy();
    }

    //----------------------------public 公开接口---------------------------

    /**
     * 获取 Activity 关联的 WebViewFrame
     *
     * @return Frame in which the webview is placed
     */
    @Override
    public ViewGroup getFrame() {
        return mFrame;
    }

    public ProgressBar getProgressBar() {
        return dialog;
    }

    public View getBackground() {
        return background;
    }

    //-----------------------------protected/private 保护接口------------------------
    protected final IWebView getWebview() {
        return mWebview;
    }

    protected void setLoadingStyle() {
        Drawable loadingdrawable = getDrawable("fs_webview_loadingbar");
        if (loadingdrawable != null) {
            ProgressBar loading = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            // A horizontal bar, full width and 3 pixels high, is added only when the drawable
            // fs_webview_loadingbar exists in the app.
            loading.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3));
            loading.setProgressDrawable(loadingdrawable);
            mWebview.addProgressBar(loading);
        }
    }

    /**
     * Returns 0 when no resource of that name and type exists in the app package; getDrawable maps
     * 0 to null.
     */
    public final int getRes(String name, String typename) {
        return getResources().getIdentifier(name, typename, getPackageName());
    }

    public final Drawable getDrawable(String name) {
        int id = getRes(name, "drawable");
        return id == 0 ? null : getResources().getDrawable(id);
    }

    private FrameLayout.LayoutParams calculatedWebViewSize() {
        FrameLayout.LayoutParams lp;

        // Starts full-screen; only the notch branch below changes this, by adding a top margin.
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        //OPPO刘海屏兼容
        if (ScreenUtils.hasNotchInScreenAtOppo(H5BaseActivity.this)) {

            android.view.WindowManager windowmanager = this.getWindowManager();
            int widthPx = windowmanager.getDefaultDisplay().getWidth();
            int heightPx = windowmanager.getDefaultDisplay().getHeight();

            // The margin applies only in portrait, where width is at most height; landscape keeps
            // full-size params.
            if (widthPx <= heightPx) {//竖屏
                String heteromorphism = ScreenUtils.SystemProperties.get("ro.oppo.screen.heteromorphism");
                // The property is parsed as text. For a value such as "a:0,80", the part after the
                // colon is "0,80", and its second number, 80, becomes topMargin. Any other shape
                // throws, is caught, and leaves the margin at 0.
                String[] str = heteromorphism.split(":");
                try {
                    lp.topMargin = Integer.valueOf(str[1].split(",")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return lp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the web view after the superclass has handled them.
        mWebview.onActivityResult(requestCode, resultCode, data);
    }
}
