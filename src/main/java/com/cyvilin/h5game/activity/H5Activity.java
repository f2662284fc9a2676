/*
 * Runs an H5 game inside a WebView and ties it to the game SDK behind FSApi. onCreate shows a
 * background page, installs handlers for special URLs and for finished page loads, registers a
 * screen receiver, then starts the SDK. The SDK reports back through the SDKCallback methods: a
 * successful login stores the user and loads the game login URL, a logout clears the user and
 * returns to the background page, and exit ends the process. Every lifecycle and result callback
 * is forwarded to FSApi after the superclass runs.
 */
package com.cyvilin.h5game.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.FSApi;
import com.cyvilin.game.sdk.SDKCallback;
import com.cyvilin.game.sdk.model.SDKUserInfo;
import com.cyvilin.h5game.handler.OpenUrlHandler;
import com.cyvilin.h5game.handler.PageDoneHandler;
import com.cyvilin.h5game.wk.view.WebViewJsInterface;
import com.cyvilin.utils.Utils;

public class H5Activity extends H5BaseActivity implements SDKCallback {

    private static final String BACKGROUND_HTML = "file:///android_asset/background.html";

    private boolean first = true;
    private SDKUserInfo userInfo;
    /**
     * Registered in onCreate and unregistered in onDestroy. Screen-off pauses the WebView and
     * screen-on resumes it, so the page stops work while the display is off.
     */
    private BroadcastReceiver homeAndLockReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {

                }
            }  else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                // android.intent.action.SCREEN_ON
                getWebview().onResume();
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // android.intent.action.SCREEN_OFF
                getWebview().onPause();
            }
        }
    };

    @Override
    @SuppressLint("NewApi")
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The background page loads before the SDK is started, so something is on screen while
        // init and login run.
        getWebview().load(getBackgroundUrl());
        getWebview().setOpenUrlHandler(new OpenUrlHandler() {
            @Override
            public boolean handle(String url) throws Exception {
                // Returning true marks the URL as handled here: URLs starting with either prefix
                // are handed to the system through Utils.jumpUri instead of loading in the
                // WebView. Anything else, including null or empty, returns false so the WebView
                // handles it.
                if(!TextUtils.isEmpty(url)) {
                    if(url.startsWith("alipay") || url.startsWith("weixin")) {
                        Utils.jumpUri(H5Activity.this, url, null);
                        return true;
                    }
                }
                return false;
            }
        });
        getWebview().setPageDoneHandler(new PageDoneHandler() {
            @Override
            public void handle(String url) throws Exception {
                // Only the first finished page hides the background view; later loads leave it
                // alone, because first stays false for the rest of the activity's life.
                if (first) {
                    getBackground().setVisibility(View.GONE);
                    first = false;
                }
            }
        });
        getWebview().addJavascriptInterface(new WebViewJsInterfaceImp(H5Activity.this, getWebview()));
        // 按键广播
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_SCREEN_ON);
        homeFilter.addAction(Intent.ACTION_SCREEN_OFF);
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeAndLockReceiver, homeFilter);
        // Runs last, after the WebView and receiver are ready; subclasses may override onCreated,
        // and the default calls initSDK.
        onCreated();
    }

    /**
     * Uses the background URL from the SDK config and falls back to the bundled asset page when
     * that is null or empty.
     */
    protected String getBackgroundUrl() {
        String url = FSApi.getInstance().getGameBackgroundUrl();
        if (TextUtils.isEmpty(url)) {
            url = BACKGROUND_HTML;
        }
        Log.w(url);
        return url;
    }

    protected void onCreated() {
        initSDK();
    }

    /**
     * Final, so subclasses that override onCreated can still call it; passes this as the
     * SDKCallback that receives init, login, logout and exit results.
     */
    protected final void initSDK() {
        FSApi.getInstance().initSDK(H5Activity.this, this);
        FSApi.getInstance().onCreate(this);
    }

    public void onBackPressed() {
        FSApi.getInstance().exit(H5Activity.this);
    }

    /**
     * Always adds game_id, and once a user has logged in also adds user_name, user_id and
     * sdk_session. Before login, or after a logout with code 1 or 2, those three keys are absent.
     */
    @Override
    public Bundle getWebExtras() {
        Bundle extras = super.getWebExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt("game_id", FSApi.getInstance().getGameId());
        if (userInfo != null) {
            extras.putString("user_name", userInfo.uname);
            extras.putString("user_id", String.valueOf(userInfo.uid));
            extras.putString("sdk_session", userInfo.sessionId);
        }
        return extras;
    }

    /**
     * Called when a hardware key down event occurs.
     * Here catch the back key to exit SDK.
     *
     * @param keyCode The value in event.getKeyCode().
     * @param event   Description of the key event.
     * @return true if this event was consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to the SDK exit flow, as in onBackPressed, so this
        // Activity never finishes directly on back; the process ends only when onExit is called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FSApi.getInstance().exit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FSApi.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FSApi.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FSApi.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FSApi.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FSApi.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FSApi.getInstance().onDestroy(this);
        unregisterReceiver(homeAndLockReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FSApi.getInstance().onRestart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FSApi.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FSApi.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FSApi.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * SDK Init Result
     *
     * @param code 1 - 初始化成功
     */
    @Override
    public void onInitResult(int code) {
        if (code == 1) {
            Log.i("init success");
        } else {
            Log.i("init fail");
        }
    }

    /**
     * 登出回调，code 为 1 或 2 时清除用户信息并回到背景页
     *
     * @param code
     */
    @Override
    public final void onLogoutResult(int code) {
        Log.i("logout success");
        // 接入方SDK按需使用
        if (code == 1 || code == 2) {
            userInfo = null;
            getWebview().load(getBackgroundUrl());
        }
    }

    /**
     * 游戏退出回调
     */
    @Override
    public void onExit() {
        // System.exit(0) then ends the whole app process, not just this Activity.
        finish();
        System.exit(0);
    }

    /**
     * 登录回调，成功或者取消回调
     *
     * @param code     1 - 登录成功
     * @param userInfo 用户信息
     */
    @Override
    public void onLoginResult(int code, SDKUserInfo userInfo) {
        // Only code 1 is handled; other codes leave the stored user and the current page
        // unchanged. The user is stored before the login URL loads and before onLoginSuccess, so
        // getWebExtras already sees it.
        if (code == 1) {
            this.userInfo = userInfo;
            String url = FSApi.getInstance().getGameLoginUrl();
            Log.d("url--->" + url);
            getWebview().load(url);
            onLoginSuccess(userInfo);
        }
    }

    @Override
    public void onPayResult(int code) {
    }

    /**
     * Empty hook for subclasses, called after the login URL starts loading.
     */
    public void onLoginSuccess(SDKUserInfo userInfo) {
    }

    /**
     * SDK 内各项权限的检查
     *
     * @param permission 要检查的权限
     * @return true 已有权限<br>false 无此权限
     */
    protected final boolean hasPermission(String permission) {
        return FSApi.getInstance().hasPermission(permission);
    }

    /**
     * 请求权限，如果已有权限回调检测结果，缺少权限则弹出申请窗口
     *
     * @param requestCode 请求码，用于区分不同的请求
     * @param callback    权限申请检测结果回调
     * @param permissions 需申请的权限
     */
    public void requestPermission(int requestCode, FSApi.PermissionGrantedCallback callback, String... permissions) {
        FSApi.getInstance().requestPermission(this, requestCode, callback, permissions);
    }

    /**
     * 接收权限申请结果
     *
     * @param requestCode  请求码，用于区分不同的请求
     * @param permissions  申请的权限
     * @param grantResults 权限结果数组，0:已授权 or -1:未授权
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        FSApi.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    protected final WebViewJsInterface getJsInterface() {
        return getWebview().getWebViewJsInterface();
    }

    /**
     * Loads url in the game WebView; it is public so code outside the Activity can navigate it.
     */
    public void loadUrl(String url) {
        getWebview().load(url);
    }

}
