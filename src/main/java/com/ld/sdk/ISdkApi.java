/*
 * Contract between LdSdkManger and the implementation, covering the game-facing lifecycle. It
 * includes init with LdInfo, shown or silent login, real-name checks, charging with LdPayInfo,
 * role reporting through enterGame and exitGame, the float window and user center pages, exit and
 * release. Results come back through the callback interfaces passed in, not through return values.
 * The exceptions are the state queries isInit, isLogin, getUserInfo and getAppSecret.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;

/**
 * SDK 接口，LdSdkManger 通过它调用具体实现
 */
public interface ISdkApi {

    void onResultPhoneStatePermissions();

    void checkUserEmpower(Activity activity, String appName, UserEmpowerCallback userEmpowerCallback);

    void init(Activity activity, LdInfo initInfo, InitCallBack callback);

    void showLoginView(Activity activity, boolean autoLogin, LoginCallBack callback);

    void loginSilence(Activity activity, LoginCallBack loginCallBack);

    void showVerifyDialog(VerifyIdCardListener verifyIdCardListener);

    void showVerifyDialog(VerifyIdCardListener verifyIdCardListener, boolean z);

    void showVerifyDialog(Activity activity, boolean z, VerifyIdCardListener verifyIdCardListener);

    void DoRelease(Activity activity);

    /**
     * exitGame and enterGame take the same LdGameInfo role data, but only enterGame reports a
     * result back.
     */
    void exitGame(Context context, LdGameInfo ldGameInfo);

    void showChargeView(Activity activity, LdPayInfo ldPayInfo, PayCallback payCallback);

    void setDebuggable(boolean z);

    void showFloatWindow(Activity activity, boolean z);

    LdUserInfo getUserInfo();

    boolean isLogin();

    boolean isInit();

    void showReLoginView(Activity activity, LoginCallBack loginCallBack);

    void showExitView(Activity activity, ExitCallBack callback);

    void enterGame(Context context, LdGameInfo ldGameInfo, EntryCallback entryCallback);

    void closeDialog();

    void showBindPhone();

    /**
     * page is a numeric page code; SdkUpdateHelper calls this with 114 and an empty url.
     */
    void jumpPage(Context context, String url, int page);

    String getAppSecret();
}
