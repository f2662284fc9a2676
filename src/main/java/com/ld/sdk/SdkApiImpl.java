/*
 * Implements the SDK's public API on top of the AccountApiImpl and AccountManager singletons:
 * init, login, real-name verification, payment, role entry, the exit dialog and the floating ball.
 * Most operations check login state and the current Session, then hand off to a dialog, an
 * activity or an account call with a listener object from this package that holds a reference back
 * to this instance. Per-user flags drive a post-login chain: startUserSession resets them for a
 * new user and loadNextUserData starts the first step still unset. Delayed tasks are posted to the
 * handler from AccountManager.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.brinonex.net.service.event.OnlineEventListener;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.google.gson.Gson;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.PermissionsListener;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.ui.dialog.AgreementDialog;
import com.ld.sdk.account.ui.dialog.ExitGiftDialog;
import com.ld.sdk.account.ui.dialog.StatusCallback;
import com.ld.sdk.account.ui.dialog.TimeOutDialog;
import com.ld.sdk.account.ui.dialog.TipsDialog;
import com.ld.sdk.account.ui.dialog.VerifyIdCardDialog;
import com.ld.sdk.account.ui.floatview.FlyingBall;
import com.ld.sdk.account.utils.Logger;
import com.ld.sdk.charge.PayApiImpl;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.util.ScreenFitUtils;
import com.ld.sdk.common.tools.pref.UserPreference;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.PermissionUtil;
import com.ld.sdk.common.util.PreferenceUtil;
import com.ld.sdk.report.StatReporter;

import java.util.Calendar;

public class SdkApiImpl implements ISdkApi {
    /**
     * Activity set by showRealNameVerify and startUserSession; isActivityAlive and showFloatDialog
     * use it.
     */
    Activity activity;
    String appSecret;
    /**
     * One-shot listener: onResultPhoneStatePermissions calls it once and then clears it.
     */
    PermissionsListener phoneStateListener;
    int pendingState;
    private VerifyIdCardDialog verifyDialog;
    private ExitGiftDialog tipsDialog;
    private TimeOutDialog floatDialog;
    /**
     * Set only when init actually starts account initialization, so any later init call returns at
     * once.
     */
    boolean initialized;
    /**
     * User the chain flags below belong to; a different name resets them in startUserSession.
     */
    private String currentUserName;
    /**
     * Steps of the post-login chain, run by loadNextUserData in this order: birthday, first
     * message list, second message list, VIP check, coupon notice. A true flag marks a step as
     * done or skipped.
     */
    boolean vipChecked;
    boolean msgListSecond;
    boolean msgListFirst;
    private boolean birthdayChecked;
    private boolean couponShown;
    // 定时任务
    Runnable playTimeTask = new PlayTimeTask(this);

    PushMsgEventListener pushMsgListener = new PushMsgHandler(this);

    OnlineEventListener onlineEventListener = new OnlineEventHandler(this);

    @Override
    public void onResultPhoneStatePermissions() {
        if (phoneStateListener != null) {
            phoneStateListener.callback();
            phoneStateListener = null;
        }
    }

    final StatusCallback loginTimeoutTask = new LoginTimeoutCallback(this);

    @Override
    public void checkUserEmpower(Activity activity, String appName, UserEmpowerCallback userEmpowerCallback) {
        // 只有未同意用户协议的才会弹窗。
        if (AccountManager.getInstance().loadUserServiceAgreement(activity)
                || AccountManager.getInstance().isReportServiceAgreed(activity)) {
            userEmpowerCallback.callback(true);
        } else {
            // The dialog's listener receives userEmpowerCallback, so the result is reported from
            // there and not here.
            new AgreementDialog(activity, appName, new AgreementResultListener(this, activity, userEmpowerCallback));
        }
    }

    @Override
    public void init(Activity activity, LdInfo initInfo, InitCallBack callback) {
        // Repeat calls after a real initialization are ignored, and callback is not invoked.
        if (initialized) {
            return;
        }
        // Stored before the early return below, so showLoginView can re-initialize with it later.
        appSecret = initInfo.appSecret;
        // If the account layer was initialized by an earlier path, report success at once and set
        // none of the other local state here.
        if (AccountApiImpl.getInstance().isInit()) {
            callback.callback(0, "初始化成功");
           return;
        }

        boolean has = PermissionUtil.hasPermission(activity, "android.permission.READ_PHONE_STATE");
        // Records in device preferences whether READ_PHONE_STATE was granted at init time.
        UserPreference.getDevicePreference().setPrefBoolean(activity, "phone_state_permission", has);
        initialized = true;
        AccountManager.getInstance().setActivity(activity);
        FlyingBall.getInstance().init(activity);
        InitInfo info = new InitInfo();
        info.appSecret = initInfo.appSecret;
        info.gameId = initInfo.gameId;
        info.channel = initInfo.channel;
        info.sunChannel = initInfo.sunChannel;
        info.isAutoInit = true;
        info.isAdServing = LdReportDataMgr.getInstance().isAdServing();
        // The stat request id is passed to InitResultListener together with callback and activity.
        int id = StatReporter.getInstance().beginRequest("init", "初始化");
        AccountApiImpl.getInstance().init(activity, info, new InitResultListener(this, callback, activity, id));
    }

    @Override
    public void showLoginView(Activity activity, boolean autoLogin, LoginCallBack callback) {
        if (!AccountApiImpl.getInstance().isInit()) {
            // Non-cancelable progress dialog, handed to InitLoginListener along with the login
            // arguments; only appSecret is set on this InitInfo.
            Dialog dialog = LdDialogHelper.showProgress(activity, "正在初始化...", false);
            InitInfo info = new InitInfo();
            info.appSecret = appSecret;
            AccountApiImpl.getInstance().init(activity, info,
                    new InitLoginListener(this, dialog, activity, autoLogin, callback));
        } else {
            showLoginFlow(activity, autoLogin, callback);
        }
    }

    void showLoginFlow(Activity activity, boolean autoLogin, LoginCallBack callback) {
        LdReportDataMgr.getInstance().activityResume(activity);
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();

        // Forced app update check. For example, isupdate 1 with server appcode 12, installed
        // version code 10 and a download url opens page 113 instead of login, with the callback
        // kept as the login context.
        if (initResult.isupdate == 1 && initResult.appcode > CommonUtil.getVersionCode(activity, activity.getPackageName())
                && initResult.appdownloadurl != null) {
            AccountManager.getInstance().setLoginContext(activity, callback);
            jumpPage(activity, "", 113);
            return;
        }
        // A true result means the SDK update flow took over, so login is not shown.
        if (SdkUpdateHelper.getInstance().checkSdkUpdate(activity, callback, initResult.sdkUpdateInfo)) {
            return;
        }

        // Clears any login context stored by the update branch above.
        AccountManager.getInstance().setLoginContext(null, null);
        LoginResultListener loginListener = new LoginResultListener(this, callback, activity);
        AccountManager.getInstance().setLoginListener(loginListener);
        try {
            // A failure to start LoginActivity is only printed, and callback is not called here.
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showRealNameVerify(Activity activity, VerifyIdCardListener verifyIdCardListener) {
        String gameId = AccountApiImpl.getInstance().getGameId();
        // Game ids 58 and 8888, or no id at all, skip verification and report 1 with an empty
        // birthday and not adult.
        if (gameId == null || gameId.equals("58") || gameId.equals("8888")) {
            verifyIdCardListener.callback(1, "", false);
            return;
        }
        this.activity = activity;
        int realNameFlag = AccountApiImpl.getInstance().getRealAuth();
        // Only realAuth values 1 and 2 can show the dialog, and only for a session with no real
        // name and a live activity; the third dialog argument is true only for 2. Every other case
        // reports 1 at once.
        if (realNameFlag == 2 || realNameFlag == 1) {
            Session session = AccountApiImpl.getInstance().getCurSession();
            if (session != null &&
                    (session.realName == null || session.realName.equals("")) && isActivityAlive()) {
                verifyDialog = new VerifyIdCardDialog(this.activity, verifyIdCardListener, realNameFlag == 2);
                return;
            }
        }
        verifyIdCardListener.callback(1, "", false);
    }

    final void requestPlayTime() {
        AccountApiImpl.getInstance().getPlayTime(new PlayTimeListener(this));
    }

    final void cancelPendingTask() {
        Handler handler = AccountManager.getInstance().getHandler();
        if (handler != null) {
            handler.removeCallbacks(playTimeTask);
        }
    }

    final void showFloatDialog(boolean timeout) {
        // Skips when the user is not logged in or the activity is gone, and does not stack a
        // second dialog over one already showing.
        if (isActivityAlive() && AccountApiImpl.getInstance().isLogin()) {
            if (floatDialog != null && floatDialog.isShowing()) {
                return;
            }
            floatDialog = new TimeOutDialog(activity, timeout);
            Handler handler = AccountManager.getInstance().getHandler();
            // The dialog is created now, and a TimeOutDialogTask is posted to run one second
            // later.
            handler.postDelayed(new TimeOutDialogTask(this), 1000L);
        }
    }

    @Override
    public void loginSilence(Activity activity, LoginCallBack loginCallBack) {
        // The listener is registered globally as well as passed to login2.
        LoginListener loginListener = new LoginListenerAdapter(this, loginCallBack, activity);
        AccountManager.getInstance().setLoginListener(loginListener);
        // 上次登录的用户
        Session session = AccountFileSystem.getInstance().autoLoadUser(activity);
        if (session != null) {
            // Only a saved user with autoLogin 1 is logged in, using its sessionId and stored
            // loginInfo. Otherwise no login starts and loginCallBack is not called.
            if (session.autoLogin == 1) {
                LoginInfo info = new LoginInfo();
                info.loginmode = "auto";
                info.uid = session.sessionId;
                info.auth = session.loginInfo;
                AccountManager.getInstance().login2(activity, info, loginListener);
            }
        }
    }

    @Override
    public void showVerifyDialog(VerifyIdCardListener verifyIdCardListener) {
        Activity activity = AccountManager.getInstance().getActivity();
        showVerifyIdCardDialog(verifyIdCardListener, false, activity);
    }

    @Override
    public void showVerifyDialog(VerifyIdCardListener verifyIdCardListener, boolean z) {
        Activity activity = AccountManager.getInstance().getActivity();
        showVerifyIdCardDialog(verifyIdCardListener, z, activity);
    }

    @Override
    public void showVerifyDialog(Activity activity, boolean z, VerifyIdCardListener verifyIdCardListener) {
        showVerifyIdCardDialog(verifyIdCardListener, z, activity);
    }

    /**
     * An authenticated user gets callback(1, birthday, isAdult) without any dialog. A showing
     * dialog that reports isForced blocks the request; any other showing dialog is dismissed and
     * replaced by one built with z. Without login only a toast appears and the listener is never
     * called.
     */
    private void showVerifyIdCardDialog(VerifyIdCardListener verifyIdCardListener, boolean z, Activity activity) {
        if (AccountApiImpl.getInstance().isLogin()) {
            LdUserInfo ldUserInfo = getUserInfo();
            if (ldUserInfo != null && ldUserInfo.isAuthenticated) {
                verifyIdCardListener.callback(1, ldUserInfo.birthday, ldUserInfo.isAdult);
            } else if (verifyDialog != null && verifyDialog.isDialogShowing() && verifyDialog.isForced()) {
                return;
            } else {
                if (verifyDialog != null && verifyDialog.isDialogShowing()) {
                    verifyDialog.dismissDialog();
                }
                verifyDialog = new VerifyIdCardDialog(activity, verifyIdCardListener, z);
            }
        } else if (activity != null && !activity.isFinishing()) {
            LdToastUitl.ToastMessage(activity, "未登录");
        }
    }

    @Override
    public void DoRelease(Activity activity) {
        // Release order: the timeout dialog is dismissed, the floating ball is hidden and
        // destroyed, then the report layer is told the activity paused.
        if (floatDialog != null && floatDialog.isShowing()) {
            floatDialog.dismiss();
        }
        showFloatWindow(activity, false);
        FlyingBall.getInstance().destroy();
        LdReportDataMgr.getInstance().activityPause(activity);
    }

    @Override
    public void exitGame(Context context, LdGameInfo ldGameInfo) {
    }

    @Override
    public void showChargeView(Activity activity, LdPayInfo ldPayInfo, PayCallback payCallback) {
        Session session = AccountManager.getInstance().getCurSession2();
        // Both a stored session and the account login state are required; the error dialog's
        // listener receives payCallback.
        if (session == null || !AccountApiImpl.getInstance().isLogin()) {
            showPayError(activity, "请先登录", payCallback);
            return;
        }
        // checkError returning false means the pay info is valid; null or invalid info shows the
        // parameter error.
        if (ldPayInfo != null && !ldPayInfo.checkError()) {
            // When payment requires an ID card and the session has none, verification runs first,
            // and PayVerifyListener gets the session, pay info and callback.
            if (AccountApiImpl.getInstance().isPayVerifyCard() &&
                    (session.cardId == null || session.cardId.equals(""))) {
                showVerifyDialog(new PayVerifyListener(this, activity, session, ldPayInfo, payCallback));
            } else {
                String gameId = AccountApiImpl.getInstance().getGameId();
                String channel = AccountApiImpl.getInstance().getChannelId();
                String sunChannelId = AccountApiImpl.getInstance().getSunChannelId();
                startCharge(activity, gameId, channel, sunChannelId, appSecret,
                        session.userName, session.sessionId, ldPayInfo, payCallback);
            }
        } else {
            showPayError(activity, "支付参数错误！", payCallback);
        }
    }

    private static void showPayError(Activity activity, String tips, PayCallback payCallback) {
        TipsDialog.create(activity, tips, new PayErrorListener(payCallback, tips)).show();
    }

    public static void startCharge(Activity activity, String gameId, String channel, String sunChannelId, String appSecret, String userName, String sessionId, LdPayInfo ldPayInfo, PayCallback payCallback) {
        // Throttled by CommonUtil.isClickAllowed; a rejected call returns without calling
        // payCallback.
        if (!CommonUtil.isClickAllowed()) {
            return;
        }
        ChargeInfo chargeInfo = new ChargeInfo();
        chargeInfo.username = userName;
        chargeInfo.uid = sessionId;
        chargeInfo.gameId = gameId;
        chargeInfo.channel = channel;
        chargeInfo.sunChannel = sunChannelId;
        chargeInfo.appSecret = appSecret;
        chargeInfo.orderId = ldPayInfo.orderId;
        chargeInfo.amount = ldPayInfo.amount;
        chargeInfo.productId = ldPayInfo.productId;
        chargeInfo.productDesc = ldPayInfo.productDesc;
        chargeInfo.productName = ldPayInfo.productName;
        chargeInfo.roleId = ldPayInfo.roleId;
        chargeInfo.roleName = ldPayInfo.roleName;
        chargeInfo.serverId = ldPayInfo.serverId;
        chargeInfo.serverName = ldPayInfo.serverName;
        chargeInfo.payHost = ldPayInfo.payHost;
        // The same ScreenFitUtils.isFileExists check picks both the chargeList class and the first
        // argument of add (1 or 0, each time with 5).
        if (ScreenFitUtils.isFileExists()) {
            chargeInfo.chargeList = new ScreenFitChargeList();
        } else {
            chargeInfo.chargeList = new NormalChargeList();
        }
        if (ScreenFitUtils.isFileExists()) {
            chargeInfo.chargeList.add(1, 5);
        } else {
            chargeInfo.chargeList.add(0, 5);
        }
        // Only a reserved map containing LdCoinRecharge sets isLdCoinRecharge; otherwise the
        // ChargeInfo default stays.
        if (ldPayInfo.reserved != null && ldPayInfo.reserved.containsKey("LdCoinRecharge")) {
            chargeInfo.isLdCoinRecharge = ldPayInfo.reserved.get("LdCoinRecharge");
        }
        chargeInfo.isHideCoupon = LdReportDataMgr.getInstance().isHideCoupon();
        chargeInfo.isHideBitPay = LdReportDataMgr.getInstance().isHideLdbit();
        // The request id travels in ChargeResultListener, which ends the request when the payment
        // result arrives.
        int id = StatReporter.getInstance().beginRequest("pay", "支付");
        PayApiImpl payApi = new PayApiImpl();
        payApi.showPay(activity, chargeInfo,
                new ChargeResultListener(activity, gameId, channel, sunChannelId, appSecret,
                        userName, sessionId, ldPayInfo, payCallback, id));
    }

    static void showVipInfo(boolean payResult, Activity activity, String prefix) {
        // Runs only after a successful payment while VIP is not hidden. prefix is the payment's
        // error string, which VipInfoDialogListener uses as a preference key prefix.
        if (payResult && !LdReportDataMgr.getInstance().isHideVip()) {
            AccountApiImpl.getInstance().getVipInfo(new VipInfoDialogListener(activity, prefix));
        }
    }

    static void checkMonthlyBindPrompt(Activity activity, String prefix) {
        // Calendar.MONTH is zero-based, so March gives 3. If the phone is unbound and the stored
        // prefix_month is, say, 2, page 26 opens and 3 is stored, so the prompt shows at most once
        // per month value.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int preMonth = PreferenceUtil.getInt(activity, prefix + "_month");
        if (!AccountApiImpl.getInstance().isBindPhone() && preMonth != month) {
            PreferenceUtil.putInt(activity, prefix + "_month", month);
            LoginActivity.startLoginPageById(activity, 26);
        }
    }

    @Override
    public void setDebuggable(boolean z) {
        if (z) {
            Logger.DEBUG = true;
        } else {
            Logger.DEBUG = false;
        }
    }

    @Override
    public void showFloatWindow(Activity activity, boolean z) {
        // The ball is shown only when requested and both login checks pass; any other case hides
        // it, including z true while logged out.
        if (z && AccountApiImpl.getInstance().isLogin()
                && AccountManager.getInstance().getCurSession2() != null) {
            FlyingBall.getInstance().displayFull(activity);
        } else {
            FlyingBall.getInstance().disappear();
        }
    }

    @Override
    public LdUserInfo getUserInfo() {
        // Stays null when the user is not logged in, has no session, or when building the info
        // throws.
        LdUserInfo ldUserInfo = null;
        Session session = AccountManager.getInstance().getCurSession2();
        if (session != null && AccountApiImpl.getInstance().isLogin()) {
            try {
                ldUserInfo = new LdUserInfo();
                ldUserInfo.username = session.userName;
                ldUserInfo.uid = session.sessionId;
                // Phone, password, email and nickname are always blank; real name, birthday and
                // isAdult are filled only for an authenticated user.
                ldUserInfo.phoneNumber = "";
                ldUserInfo.avatar = session.avatarUrl;
                ldUserInfo.password = "";
                ldUserInfo.email = "";
                ldUserInfo.nickName = "";
                ldUserInfo.realName = "";
                ldUserInfo.birthday = "";
                // Authenticated means the session holds a non-empty cardId; the birthday is
                // derived from that id by CommonUtil.
                ldUserInfo.isAuthenticated = (session.cardId != null &&
                        !session.cardId.equals(""));
                if (ldUserInfo.isAuthenticated) {
                    ldUserInfo.realName = session.realName;
                    ldUserInfo.birthday = CommonUtil.getBirthdayFromIdCard(session.cardId);
                    ldUserInfo.isAdult = session.isAdult;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ldUserInfo = null;
            }
        }
        return ldUserInfo;
    }

    /**
     * 是否登录
     */
    @Override
    public boolean isLogin() {
        boolean islogin = AccountApiImpl.getInstance().isLogin();
        return islogin;
    }

    /**
     * 是否初始化
     */
    @Override
    public boolean isInit() {
        return AccountApiImpl.getInstance().isInit();
    }

    @Override
    public void showReLoginView(Activity activity, LoginCallBack loginCallBack) {
        showLoginView(activity, false, loginCallBack);
    }

    @Override
    public void showExitView(Activity activity, ExitCallBack callback) {
        // With the AccountManager handler the dialog is posted to it. Without one, the dialog is
        // shown directly only on the main thread, and a background caller gets onFinish(0) with no
        // dialog.
        Handler handler = AccountManager.getInstance().getHandler();
        if (handler != null) {
            handler.post(new ExitDialogTask(this, activity, callback));
        } else {
            if(Looper.getMainLooper() == Looper.myLooper()) {
                showExitDialog(activity, callback);
            }else {
                callback.onFinish(0, "退出游戏");
            }
        }
    }

    void showExitDialog(Activity activity, ExitCallBack callback) {
        // A dialog already showing turns repeat calls into no-ops; both dialog listeners receive
        // this instance and the callback.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            return;
        }
        tipsDialog = LdDialogHelper.showTipsOnlyNoClose(activity);
        tipsDialog.setCloseListener(new ExitCloseListener(this, callback));
        tipsDialog.setGiftListener(new ExitGiftListener(this, callback));
    }

    @Override
    public void enterGame(Context context, LdGameInfo ldGameInfo, EntryCallback entryCallback) {
        // Missing game info or uid reports 1 with an error message only when entryCallback is
        // given; the method then returns.
        if (ldGameInfo == null || ldGameInfo.uid == null || ldGameInfo.uid.equals("")) {
            if(entryCallback != null) {
                Logger.d("ldsdk", "enterGame, 参数错误！！");
                entryCallback.callback(1, "参数错误！！");
            }
            return;
        }
        Session session = AccountManager.getInstance().getCurSession2();
        // Both a session with a sessionId and the account login state are required.
        if (session == null || !AccountApiImpl.getInstance().isLogin() || session.sessionId == null) {
            if(entryCallback != null) {
                Logger.d("ldsdk", "enterGame, 请先登录游戏！！");
                entryCallback.callback(1, "请先登录游戏！！");
            }
            return;
        }
        GameInfo info = new GameInfo();
        info.uid = ldGameInfo.uid;
        info.serverId = ldGameInfo.serverId;
        info.serverName = ldGameInfo.serverName;
        info.roleId = ldGameInfo.roleId;
        info.level = ldGameInfo.level;
        info.roleName = ldGameInfo.roleName;
        info.roleType = ldGameInfo.roleType;
        info.money = ldGameInfo.money;
        info.partyName = ldGameInfo.partyName;
        info.vipLevel = ldGameInfo.vipLevel;
        info.powerNum = ldGameInfo.powerNum;
        AccountApiImpl.getInstance().entry_game(info, new EntryResultListener(this,entryCallback));

        // After entry_game, the same GameInfo object is reused for the report: uid becomes the
        // sessionId and token holds a placeholder.
        String tokenValue = "token_info";
        info.uid = session.sessionId;
        info.token = tokenValue;
        String json = new Gson().toJson(info);
        // The whole JSON is lowercased, keys and values alike. The lowercase placeholder is then
        // swapped for loginInfo, so that value keeps its case; for example, "token":"token_info"
        // ends up holding the login info as stored.
        json = json.toLowerCase().replace(tokenValue,session.loginInfo);

        LdReportDataMgr.getInstance().onReportRoleInfo(json, getAppSecret());
    }

    /**
     * 登录成功后调用，按用户依次加载提示信息。
     */
    final void startUserSession(Activity activity, String username) {
        String gameId = AccountApiImpl.getInstance().getGameId();
        // Returns early only when the game id is null, 58 or 8888 and the account is also not
        // logged in.
        if ((gameId == null || gameId.equals("58") || gameId.equals("8888")) &&
                !AccountApiImpl.getInstance().isLogin()) {
            return;
        }
        this.activity = activity;
        // A null or empty previous user, or a different username, clears all five chain flags.
        if (currentUserName == null || currentUserName.equals("") ||
                !currentUserName.equals(username)) {
            vipChecked = false;
            msgListSecond = false;
            msgListFirst = false;
            birthdayChecked = false;
            couponShown = false;
            currentUserName = username;
        }
        // Ad-serving mode skips the birthday step and both message list steps; hidden VIP and
        // hidden coupon each skip their own step.
        if (LdReportDataMgr.getInstance().isAdServing()) {
            msgListFirst = true;
            msgListSecond = true;
            birthdayChecked = true;
        }
        if (LdReportDataMgr.getInstance().isHideVip()) {
            vipChecked = true;
        }
        if (LdReportDataMgr.getInstance().isHideCoupon()) {
            couponShown = true;
        }

        loadNextUserData();
    }

    final boolean isActivityAlive() {
        // Activity.isDestroyed exists only from API 17, so older versions check finishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return (activity != null && !activity.isFinishing() &&
                    !activity.isDestroyed());
        } else {
            return (activity != null && !activity.isFinishing());
        }
    }

    final void loadNextUserData() {
        // Starts only the first unset step and returns. birthdayChecked is set before its request,
        // so the next call moves on; the message list and VIP flags are not set here, so those
        // requests repeat on each call until other code sets them.
        if (!birthdayChecked) {
            birthdayChecked = true;
            AccountApiImpl.getInstance().getBirthday(new BirthdayListener(this));
        } else if (!msgListFirst) {
            loadMsgList(true);
        } else if (!msgListSecond) {
            loadMsgList(false);
        } else if (!vipChecked) {
            AccountApiImpl.getInstance().getVipInfo(new VipCheckListener(this));
        } else if (!couponShown) {
            scheduleCouponNotify();
        }
    }

    private void loadMsgList(boolean first) {
        AccountApiImpl.getInstance().getMsgList(new MsgListListener(this, first));
    }

    final void scheduleCouponNotify() {
        // Set before posting so that further loadNextUserData calls do not schedule a second task;
        // CouponNotifyTask runs after two seconds.
        couponShown = true;
        Handler handler = AccountManager.getInstance().getHandler();
        handler.postDelayed(new CouponNotifyTask(this), 2000);
    }

    final void requestNotifyCoupon() {
        AccountApiImpl.getInstance().getNotifyCoupon(new NotifyCouponListener(this));
    }

    @Override
    public void closeDialog() {
        // Dismisses the verify dialog whether or not it is forced.
        if (verifyDialog != null) {
            verifyDialog.dismissDialog();
        }
    }

    @Override
    public void showBindPhone() {
        try {
            // Page 42 opens on AccountManager's activity only while that activity is alive; start
            // failures are printed.
            if (AccountManager.getInstance().isActivityAlive()) {
                Intent intent = new Intent(AccountManager.getInstance().getActivity(), LoginActivity.class);
                intent.putExtra("pageId", 42);
                AccountManager.getInstance().getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void jumpPage(Context context, String url, int page) {
        try {
            Intent intent = new Intent(context, LoginActivity.class);
            // LoginActivity receives pageId and url as extras; showLoginFlow uses page 113 with an
            // empty url.
            intent.putExtra("pageId", page);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAppSecret() {
        return appSecret;
    }


}
