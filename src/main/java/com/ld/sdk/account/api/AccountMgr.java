/*
 * Keeps the SDK's account state for the whole process and turns app-facing calls into ApiClient
 * requests, then maps their replies to listener codes, mostly 1000 for success and 1001 for
 * failure. initSdk must finish first: it resolves the game and channel ids, configures ApiClient
 * and fetches the init result that later calls read. loginResult then fills the current Session,
 * and almost every other request sends that session's sessionId and loginInfo token. Reply data is
 * also cached in fields (messages, received and unreceived gift packages, bespeak ids, ld-bit
 * detail listeners); logoutPage and clearData empty these caches. None of this state is
 * synchronized, so callers are expected to use it from one thread or accept races between
 * callbacks.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.brinonex.TcpManager;
import com.brinonex.net.NetGatewayInfo;
import com.google.gson.Gson;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.BespeakResult;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.GameInfoResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.NetGatewayListener;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.SyncUserInfoResult;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.listener.BirthdayCardListener;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.account.listener.GameInfoListener;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.account.listener.PlayTimeListener;
import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.listener.VerifyCodeCallback;
import com.ld.sdk.account.listener.VipInfoListener;
import com.ld.sdk.account.utils.ChannelUtil;
import com.ld.sdk.account.utils.Logger;
import com.ld.sdk.account.utils.SpChannelUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountMgr {
    /**
     * Created lazily by getInstance and never replaced, so all callers share the same session, ids
     * and caches.
     */
    private static AccountMgr instance = null;
    private static final int INT_INVALID_VALUE = -1;
    /**
     * Current session. A non-null value does not mean logged in: isLogin also checks its isLogin
     * flag, and logoutPage clears that flag but keeps the object.
     */
    private Session mLoginSession;
    /**
     * Copied from the init result's quickReg on a successful init and stays 0 until then.
     */
    private int mRegType; //注册模式
    /**
     * uid from the last login or registration reply. bindPhone, waitCode and verifyIdCard send it,
     * and loginResult compares it with a new uid to decide whether to drop the cached lists.
     */
    private String mUserId;
    private Context mContext;
    private LoginListener mLoginListener;
    /**
     * gameId, channel and sunChannel start empty and are resolved by initSdk. loginResult and
     * logoutPage compare gameId with string literals, so it must not be null.
     */
    private String gameId = "";
    private String channel = "";
    private String sunChannel = "";
    /**
     * Set either before the init request when InitInfo.isAutoInit is true, or by resultInitData on
     * a successful reply.
     */
    private boolean isInit = false;
    private InitResult mInitResult;
    /**
     * Callers waiting for the outcome of init. initCallback notifies each of them once and then
     * empties the list.
     */
    private List<RequestListener> mInitListeners = new ArrayList<>();
    /**
     * True while an init request is in flight, so that repeated initSdk calls only queue their
     * listener and do not send a second request.
     */
    private boolean isLoadInitData = false;
    private static final String TAG = "AccountMgr";
    /**
     * isAdServing is overwritten on every initSdk call. The second flag is read from manifest
     * meta-data only when the ids come from the manifest, and otherwise stays false.
     */
    private boolean isAdServing = false, isCloseBaidu;

    /**
     * Synchronized so that two first calls cannot create two instances. Nothing else in the class
     * is synchronized.
     */
    public static synchronized AccountMgr getInstance() {
        if (instance == null) {
            instance = new AccountMgr();
        }
        return instance;
    }

    public boolean isLogin() {
        return mLoginSession != null && mLoginSession.isLogin;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * False until a successful init reply, because mInitResult is still null then.
     */
    public boolean isPayVerifyCard() {
        return mInitResult != null && mInitResult.ispaylimit == 1;
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannelId() {
        return channel;
    }

    public String getSunChannelId() {
        return sunChannel;
    }

    public InitResult getInitResult() {
        return mInitResult;
    }

    /**
     * Drops the pending request registered under the "login" tag. This is the same tag that
     * login's own callback clears.
     */
    public void cancelLogin() {
        ApiClient.getInstance(mContext).clearCall("login");
    }

    /**
     * Returns 0 before the init reply arrives.
     */
    public int getRealAuth() {
        return mInitResult != null ? mInitResult.isrealauth : 0;
    }

    public boolean isCloseBaidu() {
        return isCloseBaidu;
    }

    /**
     * getUserToken and getSign both return the session's sign. Each returns an empty string rather
     * than null when there is no session or no sign.
     */
    public String getUserToken() {
        return mLoginSession != null && mLoginSession.sign != null ? mLoginSession.sign : "";
    }

    /**
     * sessionId is filled from the reply uid in loginResult, so this normally equals mUserId after
     * a login.
     */
    public String getUserId() {
        return mLoginSession != null && mLoginSession.sessionId != null ? mLoginSession.sessionId : "";
    }

    public String getSign() {
        return mLoginSession != null && mLoginSession.sign != null ? mLoginSession.sign : "";
    }

    public int getRegType() {
        return mRegType;
    }

    public boolean isShowCoupon() {
        return mInitResult != null && mInitResult.iscoupon == 1;
    }

    public boolean isBindPhone() {
        // Tests for a non-empty mobile number rather than the hasPhone flag. dealVerifyResult sets
        // both.
        return mLoginSession != null && (mLoginSession.mobile != null && !mLoginSession.mobile.equals(""));
    }

    /**
     * Includes the default tab that resultInitData appends. Returns null before init.
     */
    public List<InitResult.TabInfo> getFunctions() {
        return mInitResult != null ? mInitResult.tabList : null;
    }

    /**
     * Falls back to the first session stored in UserDataBase when none is held in memory. The
     * fallback is not assigned to mLoginSession, so isLogin stays false.
     */
    public Session getCurSession() {
        if (mLoginSession != null) {
            return mLoginSession;
        }
        Session[] sessions = UserDataBase.getInstance(mContext).getAllSessions();
        if (sessions != null && sessions.length >= 1) {
            return sessions[0];
        }
        return null;
    }

    /**
     * Adopts a stored session as logged in without any network call, and refuses while a login is
     * active. Unlike loginResult it saves nothing and refreshes no caches. The session must be
     * non-null because it is dereferenced at once.
     */
    public boolean autoLogin(Session session) {
        if (isLogin()) {
            return false;
        }
        mLoginSession = session;
        mUserId = mLoginSession.sessionId;
        mLoginSession.isLogin = true;
        return true;
    }

    /**
     * Replaces the session without touching mUserId or the session's isLogin flag.
     */
    public void setCurSession(Session session) {
        mLoginSession = session;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isAdServing() {
        return isAdServing;
    }

    /**
     * Both branches pass a null spName, so the later channel override reads the default
     * SpChannelUtil value.
     */
    public void init(Context context, InitInfo initInfo, RequestListener requestListener) {
        if (initInfo.isLdApp) {
            initSdk(context, initInfo, requestListener, null);
        } else {
            initSdk(context, initInfo, requestListener, null);
        }
    }

    /**
     * Order matters. The already-initialized case answers at once. Otherwise the listener is
     * queued, a call already in flight is joined, the secret is checked, the ids are resolved from
     * the manifest or from InitInfo, the channel may be overridden, and ApiClient is configured
     * before the init request is sent.
     */
    public void initSdk(Context context, InitInfo initInfo, RequestListener requestListener, String spName) {
        this.isAdServing = initInfo.isAdServing;
        if (isInit()) {
            // Answers 1000 at once with no request, and the listener is not queued.
            requestListener.callback(1000, "初始化成功");
        } else {
            // Queued before any check, so the 1004 and 2000-range errors below reach this listener
            // and any others waiting.
            mInitListeners.add(requestListener);
            // Only the first caller sends the request. Later callers are answered by initCallback
            // when the reply arrives.
            if (isLoadInitData) {
                return;
            }
            // On this error mContext is not stored yet and isLoadInitData stays false, so a later
            // call can try again.
            if (initInfo.appSecret == null || initInfo.appSecret.equals("")) {
                initCallback(1004, "参数错误！");
                return;
            }
            mContext = context;
            // Creates the UserDataBase singleton with this context before any session is read.
            UserDataBase.getInstance(context);
            ApiConfig.getInstance().setApiConfig(initInfo);
            //判断gameInfo是否为null
            if (initInfo.gameId == null || initInfo.gameId.equals("") || !initInfo.isAutoInit) {
                //从配置文件中读取参数
                try {
                    // Manifest meta-data is used when InitInfo has no gameId or isAutoInit is
                    // false. Values are tried first as ints and then as strings.
                    PackageManager mPackageManager = context.getPackageManager();
                    if (mPackageManager != null) {
                        ApplicationInfo appInfo = mPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        if (appInfo != null) {
                            if (appInfo.metaData != null) {
                                // LD_GAME_ID takes precedence over GAME_ID. -1 marks a missing
                                // key, because Bundle.getInt returns the default when a key is
                                // absent or is not an int.
                                int gameId = appInfo.metaData.getInt("LD_GAME_ID", INT_INVALID_VALUE);
                                if (gameId == INT_INVALID_VALUE) {
                                    gameId = appInfo.metaData.getInt("GAME_ID", INT_INVALID_VALUE);
                                }
                                int channelId = appInfo.metaData.getInt("CHANNEL_ID", INT_INVALID_VALUE);
                                int sunChannelId = appInfo.metaData.getInt("SUN_CHANNEL_ID", INT_INVALID_VALUE);
                                // If any of the three is missing as an int, all three are read
                                // again as strings, so the ids always come from a single
                                // representation.
                                if (gameId == INT_INVALID_VALUE || channelId == INT_INVALID_VALUE || sunChannelId == INT_INVALID_VALUE) {
                                    this.gameId = appInfo.metaData.getString("LD_GAME_ID", "");
                                    if (this.gameId.equals("")){
                                        this.gameId = appInfo.metaData.getString("GAME_ID", "");
                                    }
                                    channel = appInfo.metaData.getString("CHANNEL_ID", "");
                                    sunChannel = appInfo.metaData.getString("SUN_CHANNEL_ID", "");
                                } else {
                                    // All three were ints and are turned into text; for example, a
                                    // CHANNEL_ID of 12 becomes "12".
                                    this.gameId = String.valueOf(gameId);
                                    channel = String.valueOf(channelId);
                                    sunChannel = String.valueOf(sunChannelId);
                                }
                                isCloseBaidu = appInfo.metaData.getBoolean("LD_CLOSE_BAIDU", false);
                                // Any empty id ends init with 2000 to every waiter. isLoadInitData
                                // stays false, so init can be retried.
                                if (this.gameId.equals("") || channel.equals("") || sunChannel.equals("")) {
                                    initCallback(2000, "游戏渠道配置错误！");
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading the package meta-data, such as a package-manager
                    // lookup error, ends init with 2001.
                    e.printStackTrace();
                    initCallback(2001, "游戏渠道配置异常！");
                    return;
                }
            } else {
                // Caller-supplied ids are used as given when gameId is set and isAutoInit is true.
                this.gameId = initInfo.gameId;
                channel = initInfo.channel;
                sunChannel = initInfo.sunChannel;
            }
            try {
                // The class lookup is a switch. Only when the report class is absent are channel
                // and sunChannel overridden by the two channel sources below; when it is present,
                // the ids resolved above are kept.
                Class.forName("com.ld.sdk.report.LdReportApiImpl");
            } catch (ClassNotFoundException e) {
                // The value is split on "-" and used only when its first two parts are both
                // non-empty; for example, "7-3-x" gives channel "7" and sunChannel "3".
                String chan = ChannelUtil.getChannel(context);
                if (chan != null && !chan.equals("")) {
                    String[] chans = chan.split("-");
                    if (chans.length >= 2 && chans[0] != null && !chans[0].isEmpty() && chans[1] != null && !chans[1].isEmpty()) {
                        channel = chans[0];
                        sunChannel = chans[1];
                    }
                }
                // SpChannelUtil is read second, so when both sources give a valid pair, its pair
                // wins. A non-empty spName selects its named variant.
                String chans;
                if (spName != null && !spName.equals("")) {
                    chans = SpChannelUtil.getSpChannel(mContext, mContext.getPackageName(), spName);
                } else {
                    chans = SpChannelUtil.getSpChannel(mContext, mContext.getPackageName());
                }
                if (chans != null && !chans.equals("")) {
                    String[] spChans = chans.split("-");
                    if (spChans.length >= 2 && spChans[0] != null && !spChans[0].isEmpty() && spChans[1] != null && !spChans[1].isEmpty()) {
                        channel = spChans[0];
                        sunChannel = spChans[1];
                    }
                }
            }
            Logger.d(TAG, "gameId:" + gameId);
            Logger.d(TAG, "channelId:" + channel);
            Logger.d(TAG, "sunChannelId:" + sunChannel);
            // ApiClient must hold the ids and secret before init and any later request is sent.
            ApiClient.getInstance(context).setInit(gameId, channel, sunChannel, initInfo.appSecret);
            // Auto-init marks the SDK initialized before the reply, so login and other calls are
            // accepted while the request is still pending. A failed reply does not clear this
            // flag.
            if (initInfo.isAutoInit) {
                isInit = true;
            }
            // Set just before sending, so that any initSdk call made in the meantime only queues
            // its listener.
            isLoadInitData = true;
            ApiClient.getInstance(context).init(new RequestCallback<ApiResponse<InitResult>>() {
                @Override
                public void callback(ApiResponse<InitResult> response) {
                    // Removes the "init" call tag before the reply is handled.
                    ApiClient.getInstance(mContext).clearCall("init");
                    resultInitData(response);
                }
            });
        }
    }

    /**
     * 初始化返回结果
     */
    private void resultInitData(ApiResponse<InitResult> response) {
        // Cleared first on every outcome, so a failed init can be started again by another initSdk
        // call.
        isLoadInitData = false;
        // A null reply is reported as a network error. A reply that is not successful passes the
        // server's message with 1001.
        if (response == null) {
            initCallback(1001, "网络异常！");
        } else {
            if (!response.isSuccess()) {
                initCallback(1001, response.message);
            } else {
                isInit = true;
                // mInitResult is set only on success, so getters such as isShowCoupon and
                // getRealAuth return their defaults until then.
                mInitResult = response.data;
                //注册模式
                mRegType = mInitResult.quickReg;
                //添加默认
                if (mInitResult.tabName != null && mInitResult.tabIcon != null && mInitResult.tabDesc != null) {
                    // When the reply carries a top-level tab name, icon and description, they are
                    // wrapped as one more TabInfo added at the end of tabList, which is created if
                    // missing; for example, two server tabs become three.
                    InitResult.TabInfo defTabInfo = new InitResult.TabInfo();
                    defTabInfo.tabUrl = mInitResult.tabUrl;
                    defTabInfo.tabName = mInitResult.tabName;
                    defTabInfo.tabDesc = mInitResult.tabDesc;
                    defTabInfo.tabIcon = mInitResult.tabIcon;
                    if (mInitResult.tabList == null) {
                        mInitResult.tabList = new ArrayList<>();
                    }
                    mInitResult.tabList.add(defTabInfo);
                }
                initCallback(1000, response.message);
            }
        }
    }

    /**
     * Notifies every queued listener in queue order, then empties the queue, so each listener
     * hears exactly one outcome.
     */
    private void initCallback(int code, String message) {
        if (mInitListeners != null && mInitListeners.size() > 0) {
            for (RequestListener requestListener : mInitListeners) {
                requestListener.callback(code, message);
            }
            mInitListeners.clear();
        }
    }

    /**
     * 登录
     *
     * @param loginInfo     登录参数
     * @param loginListener 回调
     */
    public void login(LoginInfo loginInfo, final LoginListener loginListener) {
        // Requires init first. When VerifyDesc.checkLogin returns false, no request is sent from
        // here.
        if (!isInit()) {
            loginListener.callback(2002, "用户未初始化！", null);
            return;
        }
        if (!VerifyDesc.checkLogin(loginInfo, loginListener)) {
            return;
        }
        ApiClient.getInstance(mContext).login(loginInfo, new RequestCallback<LoginResultInfo>() {
            @Override
            public void callback(LoginResultInfo loginResultInfo) {
                // Passes the typed username so that loginResult can look up the stored session for
                // that account.
                ApiClient.getInstance(mContext).clearCall("login");
                loginResult(loginResultInfo, loginInfo.username, loginListener);
            }
        });
    }

    /**
     * 二维码登录
     */
    public void qrCodeLogin(LoginInfo loginInfo, final LoginListener loginListener) {
        // Does not check init. Only code 200 with data goes on to loginResult, with an empty
        // username. Other codes reach the listener unchanged, and a null reply gives 1001.
        ApiClient.getInstance(mContext).qrCodeLogin(loginInfo, new RequestCallback<LoginResultInfo>() {
            @Override
            public void callback(LoginResultInfo loginResultInfo) {
                ApiClient.getInstance(mContext).clearCall("qrcode_login");
                if (loginResultInfo != null && loginResultInfo.code == 200 && loginResultInfo.data != null) {
                    loginResult(loginResultInfo, "", loginListener);
                } else if (loginResultInfo != null) {
                    loginListener.callback(loginResultInfo.code, loginResultInfo.message, null);
                } else {
                    loginListener.callback(1001, "网络异常", null);
                }
            }
        });
    }

    /**
     * 设置登录返回信息
     */
    public void setLoginResult(String message, final LoginListener loginListener) {
        // Parses the JSON text with Gson and sends it through the same path as a network login.
        // Gson returns null for empty input, which loginResult reports as a network error.
        loginResult(new Gson().fromJson(message, LoginResultInfo.class), "", loginListener);
    }

    /**
     * Shared end of every login path. It fills the session from the reply, turns codes 27 and 31
     * into success with a session flag, stops at 12 for SMS verification, and on success persists
     * the session and starts the background fetches.
     */
    public void loginResult(LoginResultInfo loginResultInfo, String username, final LoginListener loginListener) {
        // With no listener, nothing is processed, and no session or cache changes.
        if (loginListener == null) {
            return;
        }
        if (loginResultInfo == null) {
            loginListener.callback(1001, "网络错误", null);
            return;
        }
        // The listener is kept for later logoutPage notifications, except for these three game
        // ids, whose logouts are not reported through it.
        if (!gameId.equals("8888") && !gameId.equals("58") && !gameId.equals("6666")) {
            mLoginListener = loginListener;
        }
        // The session object comes from AccountFileSystem for this username and is filled in
        // below.
        Session session = AccountFileSystem.getSession(mContext, username);
        LoginResultInfo.DataBean dataBean = loginResultInfo.data;
        // When the previous uid does not contain the new one, the message and received-package
        // caches are dropped so they do not carry over to another account.
        if (mUserId != null && dataBean != null && !mUserId.contains(dataBean.uid)) {
            clearData();
        }
        // Without data, as for most error codes, mLoginSession keeps its previous value and only
        // the code handling below runs.
        if (dataBean != null) {
            mUserId = dataBean.uid;
            session.sessionId = dataBean.uid;
            // Server integer flags become booleans, with 1 meaning true.
            session.hasPhone = dataBean.isbindphone == 1;
            session.sign = dataBean.sign;
            session.userName = dataBean.username;
            session.loginInfo = dataBean.token;
            session.realName = dataBean.realname;
            session.timestamp = dataBean.timestamp;
            session.cardId = dataBean.cardID;
            session.isAdult = dataBean.isadult == 1;
            session.isRegister = dataBean.isreg == 1;
            session.firstlogin = dataBean.firstlogin == 1;
            // The nickname arrives URL-encoded and is decoded as UTF-8; for example, "Tom%20Lee"
            // becomes "Tom Lee". A decoding error leaves the stored nickname unchanged.
            try {
                if (dataBean.nickname != null) {
                    session.nickName = URLDecoder.decode(dataBean.nickname, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            session.avatarUrl = dataBean.portraiturl;
            // The numeric ld-bit balance and VIP level are stored as text by string concatenation.
            session.ldbit = dataBean.ldbit + "";
            session.mobile = dataBean.phone;
            session.notice=dataBean.msglist;
            session.isbindwxqq = dataBean.isbindwxqq;
            session.gametimes = dataBean.gametimes;
            mLoginSession = session;
            mLoginSession.vipLevel = dataBean.viplevel+"";
        }
        Log.d("loginResultCode",loginResultInfo.code+"");
        // Code 12 is answered with 3004 and does not mark a login. When no session exists, a blank
        // one with an empty mobile is passed instead.
        if (loginResultInfo.code == 12) {//需要短信验证
            if (mLoginSession == null) {
                Session session1 = new Session();
                session1.mobile = "";
                loginListener.callback(3004, "需要验证手机短信", session1);
            } else {
                loginListener.callback(3004, "需要验证手机短信", mLoginSession);
            }
            return;
        } else if (loginResultInfo.code == 27) {
            loginResultInfo.code = 200;
            mLoginSession.isForceVerifyCardId = true;
        } else if (loginResultInfo.code == 31) {
            loginResultInfo.code = 200;
            mLoginSession.isShowNotice = true;
        }
        // On success the session is marked logged in with autoLogin 1, saved, and synced to the
        // server. Broadcasts for two game ids go only to the app's own package. The bespeak and
        // package fetches run with null callbacks just to refill the caches, and the image
        // uploader is set up with the uid, all before the listener gets 1000.
        if (loginResultInfo.code == 200) {
            mLoginSession.isLogin = true;
            mLoginSession.autoLogin = 1;
            AccountFileSystem.getInstance().syncSaveUserData(mContext, mLoginSession);
            syncUserInfo(mLoginSession);
            if (gameId != null && (gameId.equals("58") || gameId.equals("12345")) && mContext != null) {
                Intent intent = new Intent("com.ld.sdk.USER_LOGIN");
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            }

            getUserBespeakInfo(null);
            ImageUploadManager.getInstance().init(mContext, mLoginSession.sessionId);
            //登录获取数据
            getPackageData(null);
            loginListener.callback(1000, loginResultInfo.message, mLoginSession);
        } else {
            // Every other code is reported as 1001. A non-zero code with no message shows the
            // parse-error text, and code 0 with no message shows the network-error text.
            String msg = "网络异常！";
            if (loginResultInfo.code != 0) {
                msg = loginResultInfo.message == null || loginResultInfo.message.equals("") ? "数据解析异常" : loginResultInfo.message;
            } else {
                msg = loginResultInfo.message == null || loginResultInfo.message.equals("") ? "网络异常！" : loginResultInfo.message;
            }
            loginListener.callback(1001, msg, null);
        }
    }

    /**
     * Runs only when logged in and the init result has isonlinenet == 1. The listener is called
     * only when the gateway lookup succeeds; otherwise it is never called.
     */
    public void startKeepAlive(final NetGatewayListener listener) {
        if (!isLogin() || mInitResult == null || mInitResult.isonlinenet != 1) {
            return;
        }

        ApiClient.getInstance(mContext).selectGameNetGateway(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<NetGatewayInfo>>() {
            @Override
            public void callback(ApiResponse<NetGatewayInfo> netGatewayInfoApiResponse) {
                if (netGatewayInfoApiResponse != null && netGatewayInfoApiResponse.isSuccess()) {
                    listener.callback(netGatewayInfoApiResponse.data);
                }
            }
        });
    }

    /**
     * Runs only while logged in. The server logout is sent first, while the session id and token
     * are still set; then the flag and caches are cleared, the TCP link is closed, and the code
     * decides persistence and notification.
     */
    public void logoutPage(int code) {
        if (isLogin()) {
            try {
                loginOut();
                mLoginSession.isLogin = false;
                // Drops every per-account cache: messages, received and unreceived gift packages,
                // and bespeak ids.
                msgInfos = null;
                mReceivedListBeans = null;
                mGiftListBeans = null;
                bespeakList = null;
                if (gameId != null && (gameId.equals("58") || gameId.equals("12345")) && mContext != null) {
                    Intent intent = new Intent("com.ld.sdk.USER_LOGOUT");
                    intent.setPackage(mContext.getPackageName());
                    mContext.sendBroadcast(intent);
                }
                TcpManager.getInstance().closeTcp();
                clearData();
                // 88 is reported as 2 and leaves autoLogin as it was. 89 changes nothing stored
                // and skips the listener. Any other code, such as 5, sets autoLogin to 0, saves
                // the session when it has a token, and reports that code with the exit-game text,
                // while 2 gets the log-out text and 3 the account-cancel text.
                if (code == 88 || code == 89) {
                    if (code == 88) {
                        code = 2;
                    }
                } else {
                    mLoginSession.autoLogin = 0;
                    if (mLoginSession.loginInfo != null && !mLoginSession.loginInfo.equals("")) {
                        AccountFileSystem.getInstance().syncSaveUserData(mContext, mLoginSession);
                    }
                }
                if (mLoginListener != null && code != 89) {
                    if (code == 3) {
                        mLoginListener.callback(code, "注销账号", mLoginSession);
                    } else {
                        mLoginListener.callback(code, code == 2 ? "退出登录" : "退出游戏", mLoginSession);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the logout and ignores the reply.
     */
    private void loginOut() {
        if (mLoginSession != null) {
            ApiClient.getInstance(mContext).loginout(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
                @Override
                public void callback(ApiResponse apiResponse) {
                }
            });
        }
    }

    /**
     * Checks only that a session object exists, not the isLogin flag, so after logoutPage the
     * request still goes out with the retained session.
     */
    public void tovoidUser(final RequestListener listener) {
        if (mLoginSession == null) {
            listener.callback(1001, "未登录");
            return;
        }
        ApiClient.getInstance(mContext).tovoidUser(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (checkResult(apiResponse, listener)) {
                    listener.callback(1000, apiResponse.message);
                }
            }
        });
    }

    /**
     * 取消授权qqwx
     */
    public void unBindQQWX(final String bindtype, final RequestListener listener) {
        // isbindwxqq holds 1 for WX only, 2 for QQ only and 3 for both. Unbinding WX turns 3 into
        // 2 and anything else into 0, and unbinding QQ turns 3 into 1. Other bindtype values leave
        // it as it was but still report success. mLoginSession must be non-null.
        ApiClient.getInstance(mContext).unBindQQWX(mLoginSession.sessionId, mLoginSession.loginInfo, bindtype, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (checkResult(apiResponse, listener)) {
                    if (bindtype.equals("WX")) {
                        mLoginSession.isbindwxqq = mLoginSession.isbindwxqq == 3 ? 2 : 0;
                    } else if (bindtype.equals("QQ")) {
                        mLoginSession.isbindwxqq = mLoginSession.isbindwxqq == 3 ? 1 : 0;
                    }
                    listener.callback(1000, apiResponse.message);
                }
            }
        });
    }

    /**
     * 绑定qq
     */
    public void bindQQ(String openId, String qq_token, String nickname, final RequestListener listener) {
        ApiClient.getInstance(mContext).bindQQ(mLoginSession.sessionId, mLoginSession.loginInfo, openId, qq_token, nickname, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (checkResult(apiResponse, listener)) {
                    // checkResult has already required code 200, so this update runs on that
                    // success code.
                    if (apiResponse != null && apiResponse.code == 200) {
                        // Adds QQ to the binding value: WX-only 1 becomes 3, and anything else
                        // becomes 2.
                        mLoginSession.isbindwxqq = mLoginSession.isbindwxqq == 1 ? 3 : 2;
                    }
                    listener.callback(1000, apiResponse.message);
                }
            }
        });
    }

    /**
     * 绑定微信
     */
    public void bindWX(String openId, String wx_token, final RequestListener listener) {
        ApiClient.getInstance(mContext).bindWX(mLoginSession.sessionId, mLoginSession.loginInfo, openId, wx_token, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (checkResult(apiResponse, listener)) {
                    if (apiResponse != null && apiResponse.code == 200) {
                        // Adds WX to the binding value: QQ-only 2 becomes 3, and anything else
                        // becomes 1.
                        mLoginSession.isbindwxqq = mLoginSession.isbindwxqq == 2 ? 3 : 1;
                    }
                    listener.callback(1000, apiResponse.message);
                }
            }
        });
    }

    /**
     * 验证短信
     */
    public void cancelAccountVerify(String phone, String verfyCode, final RequestListener listener) {
        // Checks the SMS code under the "cancel" purpose, the same string getType gives for
        // TYPE_LOGOFF_ACCOUNT.
        ApiClient.getInstance(mContext).verifySms(phone, verfyCode, "cancel", new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (checkResult(apiResponse, listener)) {
                    listener.callback(1000, apiResponse.message);
                }
            }
        });
    }

    /**
     * Clears only messages and received packages. The gift list and bespeak ids are cleared only
     * by logoutPage.
     */
    private void clearData() {
        msgInfos = null;
        mReceivedListBeans = null;
    }

    /**
     * 注册
     */
    public void registerAccount(final AccountInfo accountInfo, final RequestListener requestListener) {
        // On success only mUserId is stored. No session is created and the user is not logged in,
        // but a following bindPhone or waitCode will send this uid.
        if (!isInit) {
            requestListener.callback(2002, "用户未初始化！");
            return;
        }
        String hint = VerifyDesc.accountRegister(accountInfo.userName, accountInfo.password, accountInfo.confirmNewPwd);
        if (!hint.equals("")) {
            requestListener.callback(1004, hint);
            return;
        }
        ApiClient.getInstance(mContext).accountReg(accountInfo, new RequestCallback<LoginResultInfo>() {
            @Override
            public void callback(LoginResultInfo loginResultInfo) {
                if (loginResultInfo != null && loginResultInfo.code == 200 && loginResultInfo.data != null) {
                    mUserId = loginResultInfo.data.uid;
                    requestListener.callback(1000, loginResultInfo.message);
                } else {
                    requestListener.callback(1001, loginResultInfo == null ? "网络异常！" : loginResultInfo.message);
                }
            }
        });
    }

    /**
     * 绑定手机
     */
    public void bindPhone(final AccountInfo accountInfo, final RequestListener requestListener) {
        String hint = VerifyDesc.phoneAndCodeValidation(accountInfo.phone, accountInfo.verifyCode);
        if (!hint.equals("")) {
            requestListener.callback(1004, hint);
            return;
        }
        // Sends mUserId instead of session fields, so it works right after registerAccount without
        // a login.
        ApiClient.getInstance(mContext).bind_phone(mUserId, accountInfo.phone, accountInfo.verifyCode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                dealVerifyResult(apiResponse, accountInfo.phone, requestListener);
            }
        });
    }

    /**
     * 修改绑定手机号
     */
    public void modifyPhone(final AccountInfo accountInfo, final RequestListener requestListener) {
        String hint = VerifyDesc.phoneAndCodeValidation(accountInfo.newPhone, accountInfo.verifyCode);
        if (!hint.equals("")) {
            requestListener.callback(1004, hint);
            return;
        }
        // Validates the new phone but also sends the old one. On success the new number is
        // recorded, and mLoginSession must be non-null.
        ApiClient.getInstance(mContext).modifyPhone(mLoginSession.sessionId, mLoginSession.loginInfo, accountInfo.phone, accountInfo.newPhone, accountInfo.verifyCode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                dealVerifyResult(apiResponse, accountInfo.newPhone, requestListener);
            }
        });
    }

    /**
     * 解绑手机
     */
    public void unBindPhone(final AccountInfo accountInfo, final RequestListener requestListener) {
        if (!isLogin()) {
            requestListener.callback(2002, "用户未登录！");
            return;
        }
        String hint = VerifyDesc.phoneAndCodeValidation(accountInfo.phone, accountInfo.verifyCode);
        if (!hint.equals("")) {
            requestListener.callback(1004, hint);
            return;
        }
        // Only an SMS check under the "modifyphone" purpose is sent from here.
        ApiClient.getInstance(mContext).verifySms(accountInfo.phone, accountInfo.verifyCode, "modifyphone", new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                dealVerifyResult(apiResponse, accountInfo.phone, requestListener);
            }
        });
    }

    /**
     * Shared by the three phone flows. On code 200 it records the given phone on the session,
     * skipping that step when there is none, and then reports 1000.
     */
    private void dealVerifyResult(ApiResponse apiResponse, final String phone, final RequestListener requestListener) {
        if (checkResult(apiResponse, requestListener)) {
            if (mLoginSession != null) {
                mLoginSession.hasPhone = true;
                mLoginSession.mobile = phone;
            }
            requestListener.callback(1000, apiResponse.message);
        }
    }

    /**
     * 获取验证码
     */
    public void waitCode(String phone, VerifyCodeType type, final RequestListener requestListener) {
        // Reports an uninitialized SDK as 1001, not 2002 as login does. mUserId may still be null
        // before any login or registration and is sent as is.
        if (!isInit()) {
            requestListener.callback(1001, "用户未初始化！");
            return;
        }
        String hint = VerifyDesc.phoneValidation(phone);
        if (!hint.equals("")) {
            requestListener.callback(1004, hint);
            return;
        }
        String realType = getType(type);
        ApiClient.getInstance(mContext).get_verify_code(phone, realType, mUserId, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (apiResponse != null && apiResponse.code == 200) {
                    requestListener.callback(1000, apiResponse.message);
                } else {
                    requestListener.callback(1001, apiResponse == null ? "网络异常！" : apiResponse.message);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    public void waitCode(String phone, VerifyCodeType type, final VerifyCodeCallback requestListener) {
        // Same request as the other waitCode overload, but also returns the reply data. Gson reads
        // untyped JSON numbers as Double, so 60 arrives as "60.0"; any other type gives "".
        if (!isInit()) {
            requestListener.callback(1001, "用户未初始化！", "");
            return;
        }
        String hint = VerifyDesc.phoneValidation(phone);
        if (!hint.equals("")) {
            requestListener.callback(1004, hint, "");
            return;
        }
        String realType = getType(type);
        ApiClient.getInstance(mContext).get_verify_code(phone, realType, mUserId, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (apiResponse != null && apiResponse.code == 200) {
                    if (apiResponse.data instanceof String) {
                        requestListener.callback(1000, apiResponse.message, (String) apiResponse.data);
                    } else if (apiResponse.data instanceof Double) {
                        requestListener.callback(1000, apiResponse.message, String.valueOf(apiResponse.data));
                    } else {
                        requestListener.callback(1000, apiResponse.message, "");
                    }
                } else {
                    requestListener.callback(1001, apiResponse == null ? "网络异常！" : apiResponse.message, "");
                }
            }
        });
    }

    /**
     * Both login-related types map to "login", and any value not listed maps to "". A null type
     * throws NullPointerException from the switch.
     */
    private String getType(VerifyCodeType verifyCodeType) {
        String type = "";
        switch (verifyCodeType) {
            case TYPE_FIND_PASSWORD_CODE:
                type = "pwd";
                break;
            case TYPE_BANG_PHONE_CODE:
                type = "bindphone";
                break;
            case TYPE_UNBIND_PHONE_CODE:
                type = "modifyphone";
                break;
            case TYPE_USER_GET_VERIFY_SMS_PHONE:
                type = "login";
                break;
            case TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS:
                type = "login";
                break;
            case TYPE_RECEIVE_PACKAGE:
                type = "package";
                break;
            case TYPE_LOGOFF_ACCOUNT:
                type = "cancel";
                break;
        }
        return type;
    }

    /**
     * 验证实名认证
     */
    public void verifyIdCard(final AccountInfo accountInfo, final RequestListener requestListener) {
        // Needs both the login flag and a non-empty mUserId.
        if (!isLogin() || mUserId == null || mUserId.equals("")) {
            requestListener.callback(2002, "用户未登录！");
            return;
        }
        String hint = VerifyDesc.verifyIdCard(accountInfo.card, accountInfo.realName);
        if (!hint.equals("")) {
            requestListener.callback(1004, hint);
            return;
        }
        ApiClient.getInstance(mContext).verifyIdCard(mUserId, accountInfo.card, accountInfo.realName, new RequestCallback<VerifyCardIdResultInfo>() {
            @Override
            public void callback(VerifyCardIdResultInfo verifyCardIdResultInfo) {
                // The listener gets the server's authstatus as its code, not 1000. The session is
                // updated only when isSuccess also holds.
                if (verifyCardIdResultInfo != null && verifyCardIdResultInfo.code == 200) {
                    if (mLoginSession != null && verifyCardIdResultInfo.isSuccess()) {
                        mLoginSession.cardId = accountInfo.card;
                        mLoginSession.realName = accountInfo.realName;
                        mLoginSession.isAdult = verifyCardIdResultInfo.data.isadult == 1;
                        mLoginSession.authstatus = verifyCardIdResultInfo.data.authstatus;
                    }
                    requestListener.callback(verifyCardIdResultInfo.data.authstatus, verifyCardIdResultInfo.message);
                } else {
                    requestListener.callback(1001, verifyCardIdResultInfo != null ? verifyCardIdResultInfo.message : "网络异常！");
                }
            }
        });
    }

    public void modifyPwdByOldPwd(final AccountInfo accountInfo, final RequestListener requestListener) {
        if (!checkLogin(requestListener)) {
            return;
        }
        // The old password is not checked locally. When validation returns false, no request is
        // sent from here.
        boolean isHint = VerifyDesc.passwordValidation(mContext, accountInfo.password, accountInfo.confirmNewPwd);
        if (!isHint) {
            return;
        }
        ApiClient.getInstance(mContext).byOldPwdModifyPws(mLoginSession.sessionId, mLoginSession.loginInfo, accountInfo.oldPassword, accountInfo.password, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                modifyPassword(apiResponse, requestListener);
            }
        });
    }

    /**
     * 修改密码
     */
    public void findPassword(final AccountInfo accountInfo, final RequestListener requestListener) {
        // Needs no init or login, because the reset is keyed by phone and SMS code.
        String hint = VerifyDesc.phoneAndCodePasswordValidation(accountInfo.phone, accountInfo.password, accountInfo.verifyCode);
        if (!hint.equals("")) {
            requestListener.callback(1004, hint);
            return;
        }
        ApiClient.getInstance(mContext).find_password(accountInfo.phone, accountInfo.password, accountInfo.verifyCode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                modifyPassword(apiResponse, requestListener);
            }
        });
    }

    /**
     * Turns any code-200 reply into 1000. checkResult has already reported failures as 1001.
     */
    private void modifyPassword(ApiResponse response, final RequestListener requestListener) {
        if (checkResult(response, requestListener)) {
            requestListener.callback(1000, response.message);
        }
    }

    public void uploadPortrait(final String path, final RequestListener requestListener) {
        if (!isLogin()) {
            requestListener.callback(3000, "用户未登录！");
            return;
        }
        // Sends the new avatar path with the current nickname. Only after success is the path
        // stored and the profile synced again.
        ApiClient.getInstance(mContext).updateUserInfo(path, mLoginSession.nickName, mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (checkResult(apiResponse, requestListener)) {
                    mLoginSession.avatarUrl = path;
                    syncUserInfo(mLoginSession);
                    requestListener.callback(1000, apiResponse.message);
                }
            }
        });
    }

    public void updateNickName(final AccountInfo accountInfo, final RequestListener requestListener) {
        if (!checkLogin(requestListener)) {
            return;
        }
        boolean isShow = VerifyDesc.nickNameValidation(mContext, accountInfo.nickName);
        if (isShow) {
            // Sends the current avatar with the new nickname. When validation fails, the listener
            // gets nothing from here.
            ApiClient.getInstance(mContext).updateUserInfo(mLoginSession.avatarUrl, accountInfo.nickName, mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
                @Override
                public void callback(ApiResponse apiResponse) {
                    if (checkResult(apiResponse, requestListener)) {
                        mLoginSession.nickName = accountInfo.nickName;
                        syncUserInfo(mLoginSession);
                        requestListener.callback(1000, apiResponse.message);
                    }
                }
            });
        }
    }

    /**
     * The listener receives null both when not logged in and on any failed reply. A null listener
     * is tolerated only in the reply path.
     */
    public void getVipInfo(final VipInfoListener listener) {
        if (!isLogin()) {
            listener.callback(null);
            return;
        }
        ApiClient.getInstance(mContext).getVipInfo(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<VipInfo>>() {
            @Override
            public void callback(ApiResponse<VipInfo> vipInfoApiResponse) {
                if (listener == null) {
                    return;
                }
                if (vipInfoApiResponse != null && vipInfoApiResponse.isSuccess()) {
                    listener.callback(vipInfoApiResponse.data);
                } else {
                    listener.callback(null);
                }
            }
        });
    }

    /**
     * Game ids as text. getUserBespeakInfo replaces the list, onBespeak appends to it, and
     * logoutPage clears it.
     */
    private List<String> bespeakList;

    public void getUserBespeakInfo(final UploadImageListListener listListener) {
        ApiClient.getInstance(mContext).getUserBespeakInfo(mLoginSession.sessionId, mLoginSession.loginInfo, new StringCallback() {
            @Override
            public void onFinish(String json) {
                BespeakResult result = BespeakResult.parse(json);
                // Here code 0 means success, unlike the 200 used elsewhere. The cache changes only
                // on 0, but the listener hears every outcome.
                if (result.code == 0) {
                    bespeakList = result.list;
                }
                if (listListener != null) {
                    listListener.callBack(result.code, result.info, result.list);
                }
            }
        });
    }

    /**
     * The gameId parameter hides the field of the same name. The cache is updated only when a
     * listener is given and the code is 0, and an id already in the list is not added again.
     */
    public void onBespeak(final String gameId, final RequestListener listener) {
        ApiClient.getInstance(mContext).onBespeak(gameId, mLoginSession.sessionId, mLoginSession.loginInfo, new StringCallback() {
            @Override
            public void onFinish(String json) {
                BespeakResult result = BespeakResult.parse(json);
                if (listener != null) {
                    if (result.code == 0) {
                        if (bespeakList == null) {
                            bespeakList = new ArrayList<>();
                        }
                        if (!bespeakList.contains(gameId)) {
                            bespeakList.add(gameId);
                        }
                    }
                    listener.callback(result.code, result.info);
                }
            }
        });
    }

    public boolean isBespeak(int gameId) {
        if (bespeakList != null) {
            for (String id : bespeakList) {
                // Compares the text form, so 105 matches "105" but not "0105".
                if (id.equals("" + gameId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void getLdBitNum(final LdBitListener ldBitListener) {
        // When not logged in, returns without calling the listener.
        if (!isLogin()) {
            return;
        }
        ApiClient.getInstance(mContext).getLdBitNum(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<LdBitResultInfo>() {
            @Override
            public void callback(LdBitResultInfo ldBitResultInfo) {
                if (ldBitListener != null) {
                    if (ldBitResultInfo != null && ldBitResultInfo.code == 200 && ldBitResultInfo.data != null) {
                        ldBitListener.ldBit(1000, ldBitResultInfo.message, ldBitResultInfo.data.ldbitnum,
                                ldBitResultInfo.data.ldscore, ldBitResultInfo.data.order_status,
                                ldBitResultInfo.data.vipdiscount, ldBitResultInfo.data.ldbitcharge);
                    } else {
                        // Failure fills the text fields with empty strings and the discount with
                        // 0.
                        ldBitListener.ldBit(1001, ldBitResultInfo == null ? "网络异常！" : ldBitResultInfo.message, "", "", "", 0, "");
                    }
                }
            }
        });
    }

    /**
     * 获取游戏信息
     *
     * @param gameId 为0时使用初始化返回的游戏id
     */
    public void getGiftData(int gameId, final GameInfoListener gameInfoListener) {
        if (!isInit()) {
            gameInfoListener.listener(null);
            return;
        }
        if (gameId == 0) {
            // With auto-init, isInit can be true while the init reply is still pending; in that
            // case the listener gets null.
            if (mInitResult == null) {
                gameInfoListener.listener(null);
                return;
            }
            gameId = mInitResult.ldstoregameid;
        }
        ApiClient.getInstance(mContext).getGiftData(gameId, new StringCallback() {
            @Override
            public void onFinish(String json) {
                // The parsed result is passed on as is, whether or not the request succeeded.
                GameInfoResult result = GameInfoResult.parseJson(json);
                gameInfoListener.listener(result);
            }
        });
    }

    public void getMyPackage(PackageCallback listener) {
        // Returns the cached received list at once, which is null until getPackageData has
        // succeeded.
        listener.callback(mReceivedListBeans);
    }

    public void getNewMyPackage(final PackageCallback callback) {
        getPackageData(new PackageCallback() {
            @Override
            public void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> receivedlistBeans) {
                // Passes the refreshed received cache, not the unreceived list that getPackageData
                // hands to this inner callback.
                callback.callback(mReceivedListBeans);
            }
        });
    }

    /**
     * 获取用户数据
     */
    public void getPackageData(final PackageCallback packageCallback) {
        // The cached received list is reordered so packages of the init's store game come first,
        // in reverse order of arrival because each is inserted at index 0; for example, server
        // order [A other, B store, C store] becomes [C, B, A]. The callback gets the unreceived
        // list.
        if (!isLogin()) {
            packageCallback.callback((List<PackageResultInfo.DataBean.ReceivedlistBean>) null);
            return;
        }
        ApiClient.getInstance(mContext).myPackage(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<PackageResultInfo>() {
            @Override
            public void callback(PackageResultInfo resultInfo) {
                if (resultInfo == null) {
                    if (packageCallback != null) {
                        packageCallback.callback((List<PackageResultInfo.DataBean.ReceivedlistBean>) null);
                    }
                    return;
                }
                if (resultInfo.isSuccess()) {
                    // When the server sends no received list, the previous cache is kept.
                    if (resultInfo.data.receivedlist != null) {
                        if (mInitResult != null) {
                            List<PackageResultInfo.DataBean.ReceivedlistBean> beanList = new ArrayList<>();
                            for (PackageResultInfo.DataBean.ReceivedlistBean receivedlistBean : resultInfo.data.receivedlist) {
                                if (receivedlistBean.gameid == mInitResult.ldstoregameid) {
                                    beanList.add(0, receivedlistBean);
                                } else {
                                    beanList.add(receivedlistBean);
                                }
                            }
                            mReceivedListBeans = beanList;
                        } else {
                            mReceivedListBeans = resultInfo.data.receivedlist;
                        }
                    }
                }
                // The unreceived packages are copied into a new list that is both cached for
                // addReceivePackage and handed to the callback. It is empty, not null, when the
                // server sends none.
                if (resultInfo.isSuccess()) {
                    List<PackageResultInfo.DataBean.ReceivedlistBean> unReceivedListBeans = new ArrayList<>();
                    if (resultInfo.data.unreceivedlist != null) {
                        unReceivedListBeans.addAll(resultInfo.data.unreceivedlist);
                    }
                    mGiftListBeans = unReceivedListBeans;
                    if (packageCallback != null) {
                        packageCallback.callback(unReceivedListBeans);
                    }
                } else {
                    if (packageCallback != null) {
                        packageCallback.callback((List<PackageResultInfo.DataBean.ReceivedlistBean>) null);
                    }
                }
            }
        });
    }

    /**
     * 是否已领取
     */
    public boolean isReceivePackage(int id) {
        // Returns false when not logged in even if the cache holds entries. Matching is by package
        // id.
        if (isLogin()) {
            if (mReceivedListBeans != null) {
                for (PackageResultInfo.DataBean.ReceivedlistBean receivedlistBean : mReceivedListBeans) {
                    if (receivedlistBean.id == id) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Received packages, newest inserted at the front. The unreceived list below is the source
     * addReceivePackage moves entries from.
     */
    private List<PackageResultInfo.DataBean.ReceivedlistBean> mReceivedListBeans;
    private List<PackageResultInfo.DataBean.ReceivedlistBean> mGiftListBeans;

    /**
     * 添加已领取的礼包
     */
    public void addReceivePackage(int id, String gameName, String packageCode, String packageDesc) {
        // If the id appears in the unreceived list and that object is not yet in the received
        // list, it is put at the front and the method returns. Otherwise a new entry is built from
        // the arguments and put at the front without checking for an id already present.
        try {
            if (mReceivedListBeans == null) {
                mReceivedListBeans = new ArrayList<>();
            }
            if (mGiftListBeans != null && mGiftListBeans.size() > 0) {
                for (PackageResultInfo.DataBean.ReceivedlistBean receivedlistBean : mGiftListBeans) {
                    if (receivedlistBean.id == id && !mReceivedListBeans.contains(receivedlistBean)) {
                        mReceivedListBeans.add(0, receivedlistBean);
                        return;
                    }
                }
            }
            PackageResultInfo.DataBean.ReceivedlistBean receivedlistBean = new PackageResultInfo.DataBean.ReceivedlistBean();
            receivedlistBean.id = id;
            receivedlistBean.gameName = gameName;
            receivedlistBean.packageCode = packageCode;
            receivedlistBean.packageDesc = packageDesc;
            mReceivedListBeans.add(0, receivedlistBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加已领取的礼包
     */
    public void addReceivePackage(PackageResultInfo.DataBean.ReceivedlistBean receivedlistBean) {
        try {
            if (mReceivedListBeans == null) {
                mReceivedListBeans = new ArrayList<>();
            }
            // Inserts at the front without any duplicate check.
            mReceivedListBeans.add(0, receivedlistBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询礼包码
     */
    public String querGiftCode(String packageId) {
        // Returns the code of the first cached package whose id in text form matches, or "" when
        // none matches or the cache is empty.
        String packageCode = "";
        if (mReceivedListBeans != null) {
            for (PackageResultInfo.DataBean.ReceivedlistBean receivedlistBean : mReceivedListBeans) {
                if (packageId.equals("" + receivedlistBean.id)) {
                    packageCode = receivedlistBean.packageCode;
                    break;
                }
            }
        }
        return packageCode;
    }

    /**
     * 领取礼包码
     */
    public void receivePackageCode(String packageId, String roleId, String roleName, final ReceiveGiftCallback requestListener) {
        ApiClient.getInstance(mContext).receivePackageCode(packageId, roleId, roleName, mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>>() {
            @Override
            public void callback(ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>> apiResponse) {
                if (apiResponse != null) {
                    // The server code is passed through unmapped, with the code from the first
                    // returned entry, or "" when there is none. A null reply gives -2. The
                    // received cache is not updated here.
                    String packageCode = apiResponse.data != null && apiResponse.data.size() > 0 ? apiResponse.data.get(0).packageCode : "";
                    requestListener.callback(apiResponse.code, apiResponse.message, packageCode);
                } else {
                    requestListener.callback(-2, "网络错误", "");
                }
            }
        });
    }

    /**
     * Listeners waiting for one shared ld-bit details request.
     */
    private List<LdBitDetailsListener> ldBitDetailsListeners;

    /**
     * Calls made while a request is pending are only queued; for example, two calls before the
     * reply send one request and both get the same result.
     */
    public void getActiveDetails(LdBitDetailsListener detailsListener) {
        if (ldBitDetailsListeners == null) {
            ldBitDetailsListeners = new ArrayList<>();
        }
        if (ldBitDetailsListeners.size() > 0) {
            ldBitDetailsListeners.add(detailsListener);
            return;
        }

        ldBitDetailsListeners.add(detailsListener);
        ApiClient.getInstance(mContext).getLdBitDetails(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<DetailsResult>() {
            @Override
            public void callback(DetailsResult detailsResult) {
                resultDetailsData(detailsResult);
            }
        });
    }

    /**
     * A null result is passed to the listeners as is, and the list is cleared so the next call
     * sends a new request.
     */
    private void resultDetailsData(DetailsResult detailsResult) {
        if (ldBitDetailsListeners != null) {
            for (LdBitDetailsListener detailsListener : ldBitDetailsListeners) {
                if (detailsListener != null) {
                    detailsListener.detailsInfo(detailsResult);
                }
            }
            ldBitDetailsListeners.clear();
        }
    }

    /**
     * 提交游戏信息
     */
    public void entry_game(GameInfo gameInfo, final RequestListener requestListener) {
        ApiClient.getInstance(mContext).entry_game(mLoginSession.sessionId, mLoginSession.loginInfo, gameInfo, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (checkResult(apiResponse, requestListener)) {
                    if (requestListener != null) {
                        // Success is reported as 0 here, not 1000. Failures still arrive as 1001
                        // through checkResult.
                        requestListener.callback(0, apiResponse.message);
                    }
                }
            }
        });
    }

    public void onFunnel(String funnelName, String type, final RequestListener listener) {
        // Uses the init result's store game id, not the configured gameId, and sends empty strings
        // when there is no session or init result.
        String userId = mLoginSession != null ? mLoginSession.sessionId : "";
        String gameId = mInitResult != null ? "" + mInitResult.ldstoregameid : "";
        ApiClient.getInstance(mContext).onFunnelData(funnelName, type, userId, gameId, new StringCallback() {
            @Override
            public void onFinish(String result) {
                // The raw reply text is passed with code 0 whatever it contains.
                listener.callback(0, result);
            }
        });
    }

    private boolean checkLogin(RequestListener requestListener) {
        // A null listener fails silently. Init is checked before login, so an uninitialized SDK
        // reports 2002 rather than 3000.
        if (requestListener == null) {
            return false;
        }
        if (!isInit()) {
            requestListener.callback(2002, "用户未初始化！");
            return false;
        }
        if (!isLogin()) {
            requestListener.callback(3000, "用户未登录！");
            return false;
        }
        return true;
    }

    private boolean checkResult(ApiResponse apiResponse, RequestListener requestListener) {
        // Only code 200 counts as success. Any other reply, or null, is reported once as 1001, so
        // callers simply return on false.
        if (apiResponse != null && apiResponse.code == 200) {
            return true;
        } else {
            if (requestListener != null) {
                requestListener.callback(1001, apiResponse == null ? "网络异常！" : apiResponse.message);
            }
            return false;
        }
    }

    /**
     * 同步用户信息
     */
    private void syncUserInfo(Session session) {
        // The reply is parsed but its result is not used, and no listener hears the outcome.
        ApiClient.getInstance(mContext).syncUserInfo(session.sessionId, session.userName, session.nickName,
                session.avatarUrl, session.sign, new StringCallback() {
                    @Override
                    public void onFinish(String jsonStr) {
                        SyncUserInfoResult.parseJson(jsonStr);
                    }
                });
    }

    /**
     * 文章图片上传
     */
    public void onArticleImageUpload(String localPath, String type, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        // The upload methods delegate to ImageUploadManager, which loginResult set up with the
        // current uid.
        ImageUploadManager.getInstance().onArticleImageUpload(localPath, type, progressCallback, listener);
    }

    public void onAvatarImageUpload(String localPath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        ImageUploadManager.getInstance().onAvatarImageUpload(localPath, progressCallback, listener);
    }

    public void onAvatarImageListUpload(List<String> objectKeys, String flag, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener listener) {
        // The two list uploads share one method and differ only in the storage prefix and flag;
        // the feedback variant always passes "0".
        ImageUploadManager.getInstance().onArticleImageListUpload(objectKeys, flag, "appimg/article/", progressCallback, listener);
    }

    public void onFeedbackImageUpload(String localPath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        ImageUploadManager.getInstance().onFeedbackImageUpload(localPath, progressCallback, listener);
    }

    public void onFeedbackVideoUpload(String localPath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        ImageUploadManager.getInstance().onFeedbackVideoUpload(localPath, progressCallback, listener);
    }

    public void onFeedbackImageUpload(List<String> objectKeys, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener listener) {
        ImageUploadManager.getInstance().onArticleImageListUpload(objectKeys, "0", "appimg/feedback/", progressCallback, listener);
    }

    public void getLDQVersionInfo(LDQInfoListener ldqInfoListener) {
        // Needs no init or login.
        ApiClient.getInstance(mContext).getLDQVersionInfo(new StringCallback() {
            @Override
            public void onFinish(String json) {
                LDQInfoResult result = LDQInfoResult.parse(json);
                if (ldqInfoListener != null) {
                    ldqInfoListener.callback(result);
                }
            }
        });
    }

    /**
     * Message cache filled by getMsgList and cleared by clearData and logoutPage.
     */
    private List<AccountMsgInfo> msgInfos;

    public void getMsgList(final MsgListener msgListener) {
        if ((!isInit() || !isLogin()) && msgListener != null) {
            msgListener.callback(null);
            return;
        }
        // A non-empty cache is returned without a request, while an empty or missing cache
        // triggers a fresh fetch.
        if (msgInfos != null && msgInfos.size() > 0 && msgListener != null) {
            msgListener.callback(msgInfos);
            return;
        }
        ApiClient.getInstance(mContext).getMsgList(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<List<AccountMsgInfo>>>() {
            @Override
            public void callback(ApiResponse<List<AccountMsgInfo>> apiResponse) {
                if (apiResponse != null && apiResponse.isSuccess()) {
                    msgInfos = apiResponse.data;
                    if (msgInfos != null && msgInfos.size() > 0) {
                        // Only the first message of type 4 is removed, and the loop stops right
                        // after the removal so the for-each does not continue over the changed
                        // list; for example, two type-4 messages leave one.
                        for (AccountMsgInfo accountMsgInfo : msgInfos) {
                            if (accountMsgInfo.msgType == 4) {
                                msgInfos.remove(accountMsgInfo);
                                break;
                            }
                        }
                    }
                    if (msgListener != null) {
                        msgListener.callback(msgInfos);
                    }
                } else {
                    if (msgListener != null) {
                        msgListener.callback(null);
                    }
                }
            }
        });
    }

    public void getNotifyMsg(final MsgListener msgListener) {
        if (!isLogin()) {
            msgListener.callback(null);
            return;
        }
        // Unlike getMsgList, the result is not cached.
        ApiClient.getInstance(mContext).getNotifyMsg(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<List<AccountMsgInfo>>>() {
            @Override
            public void callback(ApiResponse<List<AccountMsgInfo>> apiResponse) {
                if (apiResponse != null && apiResponse.isSuccess()) {
                    if (msgListener != null) {
                        msgListener.callback(apiResponse.data);
                    }
                } else {
                    if (msgListener != null) {
                        msgListener.callback(null);
                    }
                }
            }
        });
    }

    public void getMyCoupon(final CouponCallback listener) {
        if (!isLogin()) {
            listener.callback(null);
            return;
        }
        // Returns null for not logged in or any failed reply.
        ApiClient.getInstance(mContext).getMyCoupon(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<CouponResultInfo>>() {
            @Override
            public void callback(ApiResponse<CouponResultInfo> apiResponse) {
                if (apiResponse != null && apiResponse.isSuccess()) {
                    if (listener != null) {
                        listener.callback(apiResponse.data);
                    }
                } else {
                    if (listener != null) {
                        listener.callback(null);
                    }
                }
            }
        });
    }

    public void getNotifyCoupon(final CouponCallback listener) {
        if (!isLogin()) {
            listener.callback(null);
            return;
        }
        // Same mapping as getMyCoupon, using the notify-coupon request.
        ApiClient.getInstance(mContext).getNotifyCoupon(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<CouponResultInfo>>() {
            @Override
            public void callback(ApiResponse<CouponResultInfo> apiResponse) {
                if (apiResponse != null && apiResponse.isSuccess()) {
                    if (listener != null) {
                        listener.callback(apiResponse.data);
                    }
                } else {
                    if (listener != null) {
                        listener.callback(null);
                    }
                }
            }
        });
    }

    public void getLoginQRCode(final RequestListener listener) {
        ApiClient.getInstance(mContext).getLoginQRCode(new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (apiResponse != null && apiResponse.isSuccess()) {
                    // The QR code data is expected as a string.
                    listener.callback(1000, (String) apiResponse.data);
                } else {
                    listener.callback(1001, apiResponse == null ? "获取二维码失败" : apiResponse.message);
                }
            }
        });
    }

    public void loginQRcodeVerify(String qrcode, final RequestListener listener) {
        if (!isLogin()) {
            listener.callback(1001, "未登录");
            return;
        }
        ApiClient.getInstance(mContext).loginQRcodeVerify(mLoginSession.sessionId, mLoginSession.loginInfo, qrcode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                // Here success is code 21, not 200.
                if (apiResponse != null && apiResponse.code == 21) {
                    listener.callback(1000, apiResponse.message);
                } else {
                    listener.callback(1001, apiResponse == null ? "网络异常！" : apiResponse.message);
                }
            }
        });
    }

    public void loginQRcodeRefuse(String qrcode, final RequestListener listener) {
        if (!isLogin()) {
            listener.callback(1001, "未登录");
            return;
        }
        ApiClient.getInstance(mContext).loginQRcodeRefuse(mLoginSession.sessionId, mLoginSession.loginInfo, qrcode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (checkResult(apiResponse, listener)) {
                    listener.callback(1000, apiResponse.message);
                }
            }
        });
    }

    public void loginQRcodeScan(String qrcode, final RequestListener listener) {
        if (!isLogin()) {
            listener.callback(1001, "未登录");
            return;
        }
        ApiClient.getInstance(mContext).loginQRcodeScan(mLoginSession.sessionId, mLoginSession.loginInfo, qrcode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (checkResult(apiResponse, listener)) {
                    listener.callback(1000, apiResponse.message);
                }
            }
        });
    }

    public void getBirthday(final BirthdayCardListener listener) {
        if (!isLogin()) {
            listener.callback("未登录", 0);
            return;
        }
        ApiClient.getInstance(mContext).getBirthday(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (apiResponse != null && apiResponse.isSuccess()) {
                    // The reply data is a numeric string parsed to an int. Failure passes the
                    // message with 0.
                    listener.callback(apiResponse.message, Integer.parseInt((String) apiResponse.data));
                } else {
                    listener.callback(apiResponse == null ? "网络异常！" : apiResponse.message, 0);
                }
            }
        });
    }

    public void getPlayTime(final PlayTimeListener listener) {
        if (!isLogin()) {
            listener.callback(0);
            return;
        }
        ApiClient.getInstance(mContext).getPlayTime(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                try {
                    // A parse or cast failure is caught and printed, and in that case the listener
                    // is not called.
                    if (apiResponse != null && apiResponse.isSuccess()) {
                        listener.callback(Integer.parseInt((String) apiResponse.data));
                    } else {
                        listener.callback(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses its own codes: 0 with the generated name, 2 with the server message for code 44, and 1
     * otherwise, including when the SDK is not initialized.
     */
    public void generateUsername(final RequestListener listener) {
        if (!isInit()) {
            listener.callback(1, "");
            return;
        }
        ApiClient.getInstance(mContext).generateUsername(new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                try {
                    if (apiResponse != null && apiResponse.isSuccess()) {
                        listener.callback(0, (String) apiResponse.data);
                    } else if (apiResponse != null && apiResponse.code == 44) {
                        listener.callback(2, apiResponse.message);
                    } else {
                        listener.callback(1, apiResponse != null ? apiResponse.message : "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
