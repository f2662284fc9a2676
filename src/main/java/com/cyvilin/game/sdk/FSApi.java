/*
 * Single entry point for the host game. The private constructor creates one SDKPresentImpl, and
 * every public method passes its arguments to that presenter: configuration and init, login,
 * payment, account switching, ads, permissions, player data, and the host Activity's lifecycle and
 * result callbacks. The only extra work done here is a fast double-click guard on pay and the
 * callback adapter in requestPermission.
 */
package com.cyvilin.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.game.sdk.plugin.ad.AdListener;
import com.cyvilin.game.sdk.plugin.ad.AdOptions;
import com.cyvilin.utils.PermissionHelper;
import com.cyvilin.utils.Utils;

public class FSApi {
    /**
     * Fixed in the constructor, so all calls on the one instance share the same presenter state.
     */
    private IPresenter mPresenter;

    private FSApi() {
        mPresenter = new SDKPresentImpl();
    }

    /**
     * Takes the class lock on every call, so two threads can never create two instances; the field
     * it fills is declared at the end of the class.
     */
    public static FSApi getInstance() {
        synchronized (FSApi.class) {
            if (singleton == null) {
                singleton = new FSApi();
            }
        }
        return singleton;
    }

    /**
     * Returns this so the caller can chain initSDK or other calls onto it.
     */
    @NonNull
    public FSApi setInitConfig(@NonNull InitConfig config) {
        mPresenter.setInitConfig(config);
        return this;
    }

    public void showPrivacyPolicy(@NonNull Activity activity, SDKCallback.PrivacyPolicyCallBack callBack) {
        mPresenter.showPrivacyPolicy(activity, true, callBack);
    }

    public void popupPrivacyPolicyDialog(@NonNull Activity activity, String uid) {
        mPresenter.popupAgreementDialog(activity, uid);
    }

    public void initSDK(@NonNull Activity activity, SDKCallback callback) {
        mPresenter.init(activity, callback);
    }

    //是否登录
    public boolean isLogged() {
        return mPresenter.isLogged();
    }

    //控制log是否打印显示
    public void setLogDebug(boolean debug) {
        mPresenter.setDebug(debug);
    }

    /**
     * Synchronized on the instance, and a call rejected by the double-click check only logs a
     * warning and returns, with no callback to the game.
     */
    public synchronized void pay(@NonNull Activity activity, @NonNull FSPayInfo payInfo) {
        if (Utils.isFastDoubleClick(activity)) {//防重点
            Log.w("click interval is fast");
            return;
        }
        mPresenter.pay(activity, payInfo);
    }

    /**
     * Synchronized like pay, but without the double-click guard.
     */
    public synchronized void login(@NonNull Activity activity) {
        mPresenter.login(activity);
    }

    public void switchAccount(Activity activity) {
        mPresenter.switchAccount(activity);
    }

    public void logout(@NonNull Activity activity) {
        mPresenter.logout(activity);
    }

    public void exit(@NonNull Activity activity) {
        mPresenter.exit(activity);
    }

    //游戏ID
    public int getGameId() {
        return mPresenter.getGameId();
    }

    public String getGameLoginUrl() {
        return mPresenter.getGameLoginUrl();
    }

    public String getGameBackgroundUrl() {
        return mPresenter.getGameBackgroundUrl();
    }

    public void showAd(Activity activity, int adId, AdOptions options, AdListener listener) {
        mPresenter.showAd(activity, adId, options, listener);
    }

    /**
     * Each lifecycle method below passes its arguments straight to the presenter with no checks of
     * its own.
     */
    public void onCreate(Activity activity) {
        mPresenter.onCreate(activity);
    }

    public void onStart(Activity activity) {
        mPresenter.onStart(activity);
    }

    public void onPause(Activity activity) {
        mPresenter.onPause(activity);
    }

    public void onResume(Activity activity) {
        mPresenter.onResume(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mPresenter.onNewIntent(activity, intent);
    }

    public void onStop(Activity activity) {
        mPresenter.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        mPresenter.onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        mPresenter.onRestart(activity);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mPresenter.onConfigurationChanged(activity, newConfig);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        mPresenter.onSaveInstanceState(activity, outState);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(activity, requestCode, resultCode, data);
    }

    public boolean hasPermission(@NonNull String permission) {
        return mPresenter.hasPermission(permission);
    }

    /**
     * The int request code travels to the presenter as a string, and the public callback is
     * wrapped in PermissionHelper's callback type; a null callback stays null. The fourth argument
     * is always null here.
     */
    public void requestPermission(Activity activity,
                                  int requestCode, PermissionGrantedCallback callback, String... permissions) {
        PermissionHelper.PermissionGrantedCallback callback1 =
                callback == null ? null : new PermissionHelper.PermissionGrantedCallback() {
                    @Override
                    public void onPermissionGranted(String operate, String... permissions) {
                        // Integer.valueOf turns the operate string back into an int; when it is
                        // the string built from requestCode below, e.g. "1001", the game receives
                        // 1001, and a non-numeric string would throw NumberFormatException.
                        callback.onPermissionGranted(Integer.valueOf(operate));
                    }
                };
        mPresenter.requestPermission(activity, String.valueOf(requestCode), callback1, null, permissions);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                    String[] permissions, int[] grantResults) {
        mPresenter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void handleIntent(Activity activity) {
        mPresenter.handleIntent(activity);
    }

    public void submitPlayerData(Activity activity, FSGamePlayerInfo playerInfo) {
        mPresenter.submitPlayerData(activity, playerInfo);
    }

    /**
     * Looks up a presenter feature by name and returns whatever the presenter returns, untyped.
     */
    public Object call(String method, Object... args) {
        return mPresenter.call(method, args);
    }

    public interface PermissionGrantedCallback {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Written only inside getInstance under the FSApi.class lock.
     */
    private static FSApi singleton = null;
}
