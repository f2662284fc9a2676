/*
 * Process-wide singleton facade that forwards game SDK calls to an ISdkApi implementation. These
 * calls cover login, payment, exit, the float window, identity verification, game entry and user
 * info. init and checkUserEmpower call initImpl. initImpl keeps an existing impl; otherwise it
 * asks SdkImplFactory for one when the factory reports it is available, and falls back to
 * SdkApiImpl if the factory is unavailable, returns null or throws. Most other methods skip their
 * work while impl is null, so they do nothing before one of those two entry points runs and after
 * DoRelease clears impl. showReLoginView and the verifyIdCard overloads call impl without that
 * check, so they need initialization first. showLdPayment and jumpPage use SdkApiImpl directly
 * instead of impl.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.entry.info.Session;

public class LdSdkManger {

    private static LdSdkManger instance;

    /**
     * Null until initImpl runs, and null again after DoRelease. Once set, initImpl leaves it in
     * place.
     */
    private ISdkApi impl;

    /**
     * Private, so getInstance is the only way to obtain the shared instance.
     */
    private LdSdkManger() {}

    /**
     * The first call builds the implementation and later calls reuse it. A second init therefore
     * goes to the same implementation with the new activity and info.
     */
    public void init(@NonNull Activity activity, LdInfo info, InitCallBack cb) {
        initImpl(activity);
        impl.init(activity, info, cb);
    }

    public static synchronized LdSdkManger getInstance() {
        if (instance == null) {
            instance = new LdSdkManger();
        }
        return instance;
    }


    public void checkUserEmpower(Activity activity, String oaid, UserEmpowerCallback callback) {
        initImpl(activity);
        impl.checkUserEmpower(activity, oaid, callback);
    }

    public void onResultPhoneStatePermissions() {
        if (impl != null) {
            impl.onResultPhoneStatePermissions();
        }
    }

    public void onCreate(Activity activity) {

    }

    /**
     * 游戏启动初始化
     *
     * @param activity 当前activity
     */
    private void initImpl(Context activity) {
        if (impl != null) {
            // 已经初始化
            return;
        }
        // A factory exception and a null result both end with impl null, which the next step
        // replaces with the default SdkApiImpl. So impl is never null when this method returns.
        try {
            if (SdkImplFactory.getInstance().isAvailable(activity)) {
                impl = (ISdkApi) SdkImplFactory.getInstance().createImpl(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            impl = null;
        }
        if (impl == null) {
            impl = new SdkApiImpl();
        }
    }

    public void onDestroy(Activity activity) {

    }

    /**
     * 登陆弹窗
     *
     * @param activity 当前activity
     */
    public void showLoginView(@NonNull Activity activity, LoginCallBack cb) {
        if (impl != null) {
            impl.showLoginView(activity, false, cb);
        }
    }

    /**
     * 静默登录
     *
     * @param activity      当前activity
     * @param mLoginCallBack 登录回调
     */
    public void silentLogin(@NonNull Activity activity, LoginCallBack mLoginCallBack) {
        if (impl != null) {
            impl.loginSilence(activity, mLoginCallBack);
        }
    }

    /**
     * 切换用户(重新登录)
     *
     * @param activity      当前activity
     * @param mLoginCallBack 登录回调
     */
    public void showReLoginView(Activity activity, LoginCallBack mLoginCallBack) {
        // No null check here, so init or checkUserEmpower must have run before this is called.
        impl.showReLoginView(activity, mLoginCallBack);
    }

    /**
     * 释放
     *
     * @param activity 当前activity
     */
    public void DoRelease(Activity activity) {
        if (impl != null) {
            impl.DoRelease(activity);
            // Clearing impl lets a later init or checkUserEmpower build a fresh implementation
            // through initImpl.
            impl = null;
        }
    }

    /**
     * 充值弹窗
     *
     * @param activity       当前activity
     * @param mLdPayInfo     充值所需的游戏信息
     * @param mChargeCallback 充值回调
     */
    public void showChargeView(@NonNull Activity activity, LdPayInfo mLdPayInfo, PayCallback mChargeCallback) {
        if (impl != null) {
            impl.showChargeView(activity, mLdPayInfo, mChargeCallback);
        }
    }

    /**
     * 退出弹窗
     *
     * @param activity 当前activity
     */
    public void showExitView(@NonNull Activity activity, ExitCallBack cb) {
        if (impl != null) {
            impl.showExitView(activity, cb);
        }
    }

    /**
     * 显示悬浮球
     *
     * @param activity 当前activity
     */
    public void showFloatView(@NonNull Activity activity) {
        if (impl != null) {
            // Showing and hiding both go through showFloatWindow, which takes true here and false
            // in hideFlowView.
            impl.showFloatWindow(activity, true);
        }
    }

    /**
     * 隐藏悬浮球
     *
     * @param activity 当前activity
     */
    public void hideFlowView(@NonNull Activity activity) {
        if (impl != null) {
            impl.showFloatWindow(activity, false);
        }
    }

    /**
     * 接入游戏
     *
     * @param context       上下文
     * @param gameInfo       游戏信息
     * @param entryCallback 接入回调
     */
    public void enterGame(@NonNull Context context, LdGameInfo gameInfo, EntryCallback entryCallback) {
        if (impl != null) {
            impl.enterGame(context, gameInfo, entryCallback);
        }
    }

    public void onResume(@NonNull Activity activity) {
        // Calls through the singleton, which is this same object when the manager came from
        // getInstance. Resume shows the float window and pause hides it.
        getInstance().showFloatView(activity);
    }

    public void onPause(@NonNull Activity activity) {
        getInstance().hideFlowView(activity);
    }

    public LdUserInfo getUserInfo() {
        if (impl != null) {
            return impl.getUserInfo();
        }
        return null;
    }

    public static void showLdPayment(@NonNull Activity act, String orderid, String amount, String noticeurl,
                                     String productDesc, String imgUrl, String attach, LdPayInfo ldInfo,
                                     PayCallback payCallback) {
        // Static and goes straight to SdkApiImpl, so it works without init and ignores any factory
        // implementation. The ids and the user come from the account layer, the order from the
        // arguments.
        ldInfo.orderId = orderid;
        // Together with the line above, this overwrites the caller's LdPayInfo order id, amount
        // and description in place before the object is passed on.
        ldInfo.amount = amount;
        ldInfo.productDesc = productDesc;
        // With no current session, null is passed for both the user name and the session id.
        Session session = AccountManager.getInstance().getCurSession2();
        SdkApiImpl.startCharge(act, AccountApiImpl.getInstance().getGameId(), AccountApiImpl.getInstance().getChannelId(),
                AccountApiImpl.getInstance().getSunChannelId(), getInstance().getAppSecret(),
                session == null ? null : session.userName, session == null ? null : session.sessionId, ldInfo, payCallback);
    }

    /**
     * 展示实名认证窗口
     *
     * @param verifyIdCardListener callback
     */
    public void verifyIdCard(VerifyIdCardListener verifyIdCardListener) {
        // Each of the three overloads forwards to a different showVerifyDialog overload, and all
        // of them require an initialized impl.
        impl.showVerifyDialog(verifyIdCardListener);
    }

    /**
     * 展示实名认证窗口
     *
     * @param isFullScreen         是否全屏
     * @param verifyIdCardListener callback
     */
    public void verifyIdCard(boolean isFullScreen, VerifyIdCardListener verifyIdCardListener) {
        impl.showVerifyDialog(verifyIdCardListener, isFullScreen);
    }

    /**
     * 展示实名认证窗口
     *
     * @param isFullScreen         是否全屏
     * @param verifyIdCardListener callback
     */
    public void verifyIdCard(Activity ac, boolean isFullScreen, VerifyIdCardListener verifyIdCardListener) {
        impl.showVerifyDialog(ac, isFullScreen, verifyIdCardListener);
    }


    public String getAppSecret() {
        // Returns an empty string rather than null before initialization. showLdPayment relies on
        // this when it runs without init.
        return impl == null ? "" : impl.getAppSecret();
    }


    public boolean isInit() {
        // False both before initialization and when the implementation reports that it is not
        // initialized.
        return impl != null && impl.isInit();
    }

    public boolean isLogin() {
        return impl != null && impl.isLogin();
    }

    public void closeDialog() {
        if (impl != null) {
            impl.closeDialog();
        }
    }

    public void showBingPhone() {
        if (impl != null) {
            impl.showBindPhone();
        }
    }

    public void jumpPage(Context context, String url, int pageType) {
        // A new SdkApiImpl is created on every call, so this ignores impl and any factory
        // implementation and works before init.
        new SdkApiImpl().jumpPage(context, url, pageType);
    }
}
