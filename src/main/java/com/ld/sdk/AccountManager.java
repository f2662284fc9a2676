/*
 * Process-wide holder for the SDK's account state: the current activity, login listeners, the
 * cached LDQInfoResult, the user-center popup and the service-agreement flags. Most requests go to
 * AccountApiImpl wrapped in small listener classes (VerifyCodeListener, LdqInfoListener,
 * LoginResultSubmitListener, LdBitNumListener). Each of these receives this instance and writes
 * back into its package-private fields. setActivity should run before openLoginActivity or
 * postPopupAction, since both depend on currentActivity. Agreement flags persist through
 * PreferenceUtil and are mirrored in memory by whichever load or save ran last.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.RequestCallback;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.ui.dialog.StatusCallback;
import com.ld.sdk.common.util.PreferenceUtil;
import com.ld.sdk.report.StatReporter;

import java.util.ArrayList;
import java.util.List;

public class AccountManager {

    /**
     * Created lazily by getInstance and never reset, so all callers share one state.
     */
    private static AccountManager instance;

    Activity currentActivity;

    private boolean sdkReady = false;

    private Handler mainHandler;

    LoginListener loginListener;

    LoginListener oneShotLoginListener;

    /**
     * Null until the first addLdBitListener call.
     */
    List<LdBitListener> ldBitListeners;

    /**
     * Last result stored by LdqInfoListener; requestLdqInfo serves it from cache only while its
     * code is 1.
     */
    LDQInfoResult ldqInfoResult;

    StatusCallback popupDialog;

    UserCenterPopupWindow userCenterPopup;

    private AccountInfo accountInfo;

    /**
     * Shared by both agreement kinds: whichever load or save method ran last decides its value.
     */
    private boolean serviceAgreed;

    private Activity loginActivity;

    private LoginCallBack loginCallBack;

    public void setActivity(Activity activity) {
        this.currentActivity = activity;
        // Every call replaces any earlier handler with a new main-looper handler.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public Activity getActivity() {
        return this.currentActivity;
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void setLoginListener(LoginListener loginListener2) {
        this.loginListener = loginListener2;
    }

    public void setOneShotLoginListener(LoginListener loginListener2) {
        this.oneShotLoginListener = loginListener2;
    }

    public void notifyLoginResult(int i, String str, Session session) {
        // The one-shot listener is dropped before forwarding, so it does not outlive the first
        // reported result.
        this.oneShotLoginListener = null;
        if (this.loginListener != null) {
            this.loginListener.callback(i, str, session);
        }
    }

    public void login2(Activity activity, LoginInfo loginInfo, LoginListener loginListener2) {
        // Flag is 1 when ad serving is active and 0 otherwise.
        loginInfo.isAdServing = LdReportDataMgr.getInstance().isAdServing() ? 1 : 0;
        AccountApiImpl.getInstance().login(loginInfo, loginListener2);
    }

    public void submitLoginResult(String str, String str2, int i) {
        // The wrapping listener gets this manager, the login type and the report id, as
        // LoginLauncher passes them from onLoginResult.
        AccountApiImpl.getInstance().setLoginResult(str, new LoginResultSubmitListener(this, str2, i));
    }

    public Session getCurSession2() {
        return AccountApiImpl.getInstance().getCurSession();
    }

    public void requestVerifyCode(String str, VerifyCodeType verifyCodeType, RequestListener requestListener) {
        // Opens a stat request; VerifyCodeListener closes it with this id when the reply arrives.
        int beginRequest = StatReporter.getInstance().beginRequest("verify_code", "获取验证码");
        AccountApiImpl.getInstance().waitCode(str, verifyCodeType, new VerifyCodeListener(this, beginRequest, requestListener));
    }

    public void requestVerifyCode(String str, VerifyCodeType verifyCodeType, RequestCallback<String> requestCallback) {
        // Adapts the typed callback to a RequestListener and then takes the reporting path above.
        requestVerifyCode(str, verifyCodeType, new VerifyCodeCallbackListener(requestCallback));
    }

    public void addLdBitListener(LdBitListener ldBitListener) {
        if (this.ldBitListeners == null) {
            this.ldBitListeners = new ArrayList<>();
        }
        // Duplicates (by equals) are not added twice. Every call, duplicate or not, still triggers
        // a fresh balance request whose result goes to LdBitNumListener.
        if (!this.ldBitListeners.contains(ldBitListener)) {
            this.ldBitListeners.add(ldBitListener);
        }
        AccountApiImpl.getInstance().getLdBitNum(new LdBitNumListener(this));
    }

    public void setSdkReady(boolean z) {
        this.sdkReady = z;
    }

    public boolean isSdkReady() {
        return this.sdkReady;
    }

    public boolean isBaiduClosed() {
        return AccountApiImpl.getInstance().isCloseBaidu();
    }

    public void requestLdqInfo(LDQInfoListener lDQInfoListener) {
        // The cache is bypassed when no code-1 result is stored or the listener is null. A null
        // listener therefore forces a refresh that only updates the cache.
        if (this.ldqInfoResult == null || this.ldqInfoResult.code != 1 || lDQInfoListener == null) {
            AccountApiImpl.getInstance().getLDQVersionInfo(new LdqInfoListener(this, lDQInfoListener));
        } else {
            lDQInfoListener.callback(this.ldqInfoResult);
        }
    }

    public void reportFunnel(int i, String str, RequestListener requestListener) {
        AccountApiImpl.getInstance().onFunnel(String.valueOf(i), str, requestListener);
    }

    public void setPopupDialog(StatusCallback statusCallback) {
        this.popupDialog = statusCallback;
    }

    public void postPopupAction(int i) {
        // Nothing is posted when the activity is missing or finishing; otherwise the action runs
        // later on the main looper.
        if (this.currentActivity != null && !this.currentActivity.isFinishing()) {
            if (this.mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }
            this.mainHandler.post(new PopupActionRunnable(this, i));
        }
    }

    public Handler getHandler() {
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(Looper.myLooper());
        }
        return this.mainHandler;
    }

    public boolean isPopupHidden() {
        // True when no popup was ever created, and also when one exists but is not showing.
        return this.userCenterPopup == null || !this.userCenterPopup.isShowing();
    }

    public UserCenterPopupWindow getMainFloatBall() {
        return this.userCenterPopup;
    }

    public void dismissUserCenterPopup() {
        if (this.userCenterPopup != null && this.userCenterPopup.isShowing()) {
            this.userCenterPopup.dismiss();
        }
    }

    public void setAccountInfo(AccountInfo accountInfo2) {
        this.accountInfo = accountInfo2;
    }

    public AccountInfo getAccountInfo() {
        return this.accountInfo;
    }

    public boolean isActivityAlive() {
        return this.currentActivity != null && !this.currentActivity.isFinishing();
    }

    public boolean loadUserServiceAgreement(Context context) {
        this.serviceAgreed = PreferenceUtil.getBoolean(context, "saveUserServiceAgreement");
        return this.serviceAgreed;
    }

    public void saveUserServiceAgreement(Context context, boolean z) {
        PreferenceUtil.save(context, "saveUserServiceAgreement", Boolean.valueOf(z));
        this.serviceAgreed = z;
    }

    public boolean loadServiceAgreement(Context context) {
        this.serviceAgreed = PreferenceUtil.getBoolean(context, "saveServiceAgreement");
        return this.serviceAgreed;
    }

    public void saveServiceAgreement(Context context, boolean z) {
        PreferenceUtil.save(context, "saveServiceAgreement", Boolean.valueOf(z));
        this.serviceAgreed = z;
    }

    public boolean isReportServiceAgreed(Context context) {
        // Unlike the methods above, this flag is read straight from preferences and is never
        // cached in serviceAgreed.
        return PreferenceUtil.getBoolean(context, "reportServiceAgreement");
    }

    public void setReportServiceAgreed(Context context) {
        // Only ever stores true; no method here clears it.
        PreferenceUtil.save(context, "reportServiceAgreement", Boolean.valueOf(true));
    }

    public void setServiceAgreed(boolean z) {
        this.serviceAgreed = z;
    }

    public void setLoginContext(Activity activity, LoginCallBack loginCallBack2) {
        // Stored as given for later retrieval; this class does not read them itself.
        this.loginActivity = activity;
        this.loginCallBack = loginCallBack2;
    }

    public Activity getLoginActivity() {
        return this.loginActivity;
    }

    public LoginCallBack getLoginCallBack() {
        return this.loginCallBack;
    }

    public void openLoginActivity() {
        try {
            // Needs currentActivity from setActivity; any failure, including a missing activity,
            // is only printed.
            Intent intent = new Intent(this.currentActivity, LoginActivity.class);
            intent.putExtra("pageId", 10001);
            this.currentActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
