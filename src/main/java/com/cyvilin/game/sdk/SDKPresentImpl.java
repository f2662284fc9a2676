/*
 * Runs the SDK's central flow, forwarding the game's calls to a network connector, local account
 * and order stores, and a plugin event layer. Init is an asynchronous chain. A privacy consent
 * step runs only while no device id is cached. Then come device-id collection, an optional
 * activation, the init request, an optional version update, an announcement check, and the
 * game-config and float-window requests. The chain ends in one init result. Login and pay check
 * their preconditions, fetch any missing configuration, then hand off to the plugin, whose results
 * return through onResult or onSdkLoginResult. Every result reaches the game through sdkCallback,
 * which also clears the isIniting and isLogging guards and dismisses the plugin UI's progress.
 */
package com.cyvilin.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyvilin.common.CommonUtils;
import com.cyvilin.common.DataContainer;
import com.cyvilin.common.Log;
import com.cyvilin.common.ResLoader;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.IActivityListener;
import com.cyvilin.game.sdk.base.ICommonUI;
import com.cyvilin.game.sdk.base.IConnector;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.game.sdk.base.IUI;
import com.cyvilin.game.sdk.data.IAccountDB;
import com.cyvilin.game.sdk.data.IOrderDB;
import com.cyvilin.game.sdk.impl.CommonSDKUI;
import com.cyvilin.game.sdk.model.AccountCache;
import com.cyvilin.game.sdk.model.SDKUserInfo;
import com.cyvilin.game.sdk.plugin.IPluginEvent;
import com.cyvilin.game.sdk.plugin.PluginEventHandler;
import com.cyvilin.game.sdk.plugin.ad.AdListener;
import com.cyvilin.game.sdk.plugin.ad.AdOptions;
import com.cyvilin.http.DefaultCallback;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.IHttpCallback;
import com.cyvilin.http.IHttpRequest;
import com.cyvilin.http.entity.AgreementData;
import com.cyvilin.http.entity.CustomerServiceData;
import com.cyvilin.http.entity.FloatWinConfigData;
import com.cyvilin.http.entity.GameConfigData;
import com.cyvilin.http.entity.InitData;
import com.cyvilin.http.entity.LoginData;
import com.cyvilin.http.entity.NoticeData;
import com.cyvilin.http.entity.PayConfigData;
import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.http.impl.UrlBuilder;
import com.cyvilin.manager.AnnouncementManager;
import com.cyvilin.manager.VersionUpdateService;
import com.cyvilin.theme.SDKThemeFactory;
import com.cyvilin.utils.OnGetDeviceListener;
import com.cyvilin.utils.PermissionHelper;
import com.cyvilin.utils.SDKCache;
import com.cyvilin.utils.Utils;
import com.cyvilin.view.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The connector is built with this instance twice, and pay passes this as the callback for its
 * config request, so those responses arrive in onResult below.
 */
class SDKPresentImpl implements IPresenter, IHttpCallback {
    /**
     * Prefix for per-event override flags in customData. Event 3, for example, is stored under
     * "plugin_state3".
     */
    private static final String KEY_PLUGIN_STATE = "plugin_state";
    /**
     * Both ids stay null until init runs. login refuses to start while either is null.
     */
    private String mAgentId = null;
    private String mSiteId = null;
    /**
     * gameId, companyId and the three version and key strings are read lazily from manifest
     * metadata. A value of 0 or empty means "not read yet".
     */
    private int gameId = 0;
    private int companyId = 0;
    private String gameVersion = null;
    private String sdkVersion = null;
    private String channelKey = null;
    private InitConfig initConfig;
    /**
     * Set by init and cleared only when sdkCallback delivers an init result, so a second init call
     * in between is ignored.
     */
    private boolean isIniting = false;
    /**
     * Read once, in the constructor's initData, to choose the log level. Calling setDebug
     * afterwards does not change the level already set.
     */
    private boolean isDebug = true;
    /**
     * Blocks a second login while one is running. sdkCallback clears it for every login result,
     * and loginEvent clears it just before handing off to the plugin.
     */
    private boolean isLogging = false;
    /**
     * One-shot flag. loginSDKCallback swallows the next login result while it is set and then
     * clears it.
     */
    private boolean loginDelayed = false;
    /**
     * -1 until the init response supplies switchLogin. initUserPlugin may then change it to 2 when
     * the float-window config asks for the H5 window.
     */
    private int sdkLoginType = -1;
    private IConnector mConnector;
    private SDKCallback mCallBack;
    private Context mContext;
    private UserInfoData sdkUser;
    private IAccountDB accountDBHelper;
    private IOrderDB orderDBHelper;
    private IActivityListener mActivityListener;
    private List<CustomerServiceData.Config> customerServiceList;
    private DataContainer customData;
    private PermissionHelper permissionHelper;
    private DeviceInfo deviceInfo;
    private FloatWinConfigData mFloatWinConfig;
    private GameConfigData mGameConfig;
    private AgreementData agreementData;
    private List<NoticeData> noticeList;
    private IUI ui;
    private SDKConfigManager sdkManager;
    /**
     * Created by pay before the pay-config request. onPayConfigResult fills in its config and
     * hands it to the plugin.
     */
    private SDKPayParam currentPayParam;

    /**
     * The order matters here. mContext must come from sdkManager before the helpers use it, and
     * the theme must be created before initData reads its name.
     */
    SDKPresentImpl() {
        sdkManager = SDKConfigManager.get();
        mContext = sdkManager.getContext();
        mConnector = new SDKConnectorImpl(this, this);
        customData = new DataContainer();
        permissionHelper = PermissionHelper.getInstance(mContext);
        accountDBHelper = new SDKAccountDBHelper(mContext.getApplicationContext());
        orderDBHelper = new SDKOrderQueueDBHelper(mContext.getApplicationContext());
        SDKThemeFactory.create(this, mContext.getApplicationContext());
        initData();
    }

    private void initData() {
        // Debug-level logging needs both the config's log-debug switch and isDebug. Otherwise the
        // quieter level applies.
        Log.setLevel(getSDKConfig().isLogDebug() && isDebug ? 2 : 5);
        // Hosts, app context, theme name and SDK key go into the shared SDKRepeater singleton,
        // where other classes read them.
        SDKRepeater.get().domain = sdkManager.getHost("DOMAIN");
        SDKRepeater.get().payDomain = sdkManager.getHost("DOMAIN_PAY");
        SDKRepeater.get().h5Domain = sdkManager.getHost("DOMAIN_H5");
        SDKRepeater.get().appContext = mContext.getApplicationContext();
        SDKRepeater.get().themeName = SDKThemeFactory.get().getThemeName();
        SDKRepeater.get().sdkKey = getMetaData().getString("FSSDK_SDK_KEY");
        noticeList = new ArrayList<>();
        deviceInfo = new DeviceInfo(mContext);
    }

    @Override
    public void setInitConfig(InitConfig initConfig) {
        this.initConfig = initConfig;
    }

    @Override
    public InitConfig getInitConfig() {
        return initConfig;
    }

    @Override
    public void init(@NonNull final Activity act, final SDKCallback callBack) {
        if (isIniting) {
            Log.w("initing...");
            return;
        }
        Log.i("sdk start init");
        isIniting = true;
        this.mCallBack = callBack;
        SDKRepeater.get().mainActivity = act;
        SDKRepeater.get().sdkCallback = callBack;
        SDKRepeater.get().screenOrientation = act.getRequestedOrientation();
        mAgentId = Utils.getAgentId(act);
        mSiteId = Utils.getSiteId(act);
        // A configured channel string overrides the ids read from the activity, but only when
        // splitChannel returns a pair. Its element 0 becomes the agent id and element 1 the site
        // id.
        if (!TextUtils.isEmpty(sdkManager.getChannel())) {
            String customChannel = sdkManager.getChannel();
            Log.d("adChannel=" + customChannel);
            String[] datas = Utils.splitChannel(customChannel);
            if (datas != null) {
                Log.d(String.format("before agentId=%s, siteId=%s", mAgentId, mSiteId));
                mAgentId = datas[0];
                mSiteId = datas[1];
                Log.d(String.format("after agentId=%s, siteId=%s", mAgentId, mSiteId));
            }
        }
        // Starts the asynchronous init chain. The init result arrives later through sdkCallback.
        initPrivacyPolicyDialog(act);
    }

    @Override
    public void showPrivacyPolicy(final Activity activity, final boolean external, final SDKCallback.PrivacyPolicyCallBack callBack) {
        if (SDKCache.isShowedPrivacyPolicy(activity)) {
            boolean hasPrivacyPolicy = SDKCache.getPrivacyPolicyResult(activity);
            if (hasPrivacyPolicy) {
                if (callBack != null) {
                    // 100 = agreed, 101 = disagreed
                    callBack.onClick(hasPrivacyPolicy ? 100 : 101);
                }
                return;
            } else {
                Log.d("disagree privacy policy");
            }
        }
        // A separate CommonSDKUI supplies the progress and dialog here, because the plugin UI does
        // not exist yet during init.
        final ICommonUI ui = new CommonSDKUI(this);
        ui.showProgress(activity, "加载中...");
        getRegisterAgreementUrl(new DefaultCallback<AgreementData>() {
            @Override
            public void onSuccess(int requestCode, HttpResult<AgreementData> result) throws NullPointerException {
                ui.dismissProgress();
                // When the server marks an external SDK or pre-init is configured, the plugin's
                // pre-init decides consent. Its code 1 maps to 100 and anything else to 101. This
                // branch neither saves the choice to SDKCache nor looks at external.
                if (result.data.externalSdk == 1 || getSDKConfig().isSupportPreInit()) {
                    PluginEventHandler.create(SDKPresentImpl.this).event().onPreInit(activity, new IPluginEvent.OnPreInitListener() {
                        @Override
                        public void onResult(int code) {
                            if (callBack != null) {
                                callBack.onClick(code == 1 ? 100 : 101);
                            }
                        }
                    });
                    return;
                }
                // The first listener is the agree button and the second the refuse button. Both
                // persist the choice and close the dialog before the caller hears about it.
                ui.showPrivacyPolicy(activity, result.data.guideUrl, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updatePrivacyPolicyData(activity, 100, true, (BaseDialog) dialog, callBack);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller's callback runs first, inside updatePrivacyPolicyData. For
                        // the init path that callback exits the app, and only afterwards is the
                        // init result 101 sent.
                        updatePrivacyPolicyData(activity, 101, true, (BaseDialog) dialog, callBack);
                        if (!external) {
                            sdkCallback(IHttpRequest.REQUEST_CODE_INIT_GAME, 101);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int requestCode, HttpResult<AgreementData> result) {
                ui.dismissProgress();
                super.onFailed(requestCode, result);
                if (external) {
                    if (callBack != null) {
                        callBack.onClick(-100);
                    }
                } else {
                    sdkCallback(IHttpRequest.REQUEST_CODE_INIT_GAME, 0);
                }
            }
        });
    }

    @Override
    public void popupAgreementDialog(Activity activity, final String type) {
        final ICommonUI ui = new CommonSDKUI(this);
        ui.showProgress(activity, "加载中...");
        getRegisterAgreementUrl(new DefaultCallback<AgreementData>() {
            @Override
            public void onSuccess(int requestCode, HttpResult<AgreementData> result) throws NullPointerException {
                ui.dismissProgress();
                String titleName = ResLoader.get(activity).getString("fs_privacy_policy_text");
                String agreementUrl = "";
                if (type.equals("privacy_policy")) {
                    agreementUrl = result.data.privacyUrl;
                } else {
                    if (type.equals("user_agreement")) {
                        titleName = ResLoader.get(activity).getString("fs_platform_provision_text");
                        agreementUrl = result.data.agreementUrl;
                    } else {
                        agreementUrl = result.data.guideUrl;
                    }
                }
                ui.showWebDialog(activity, titleName, agreementUrl, null, null, true, false, true, true);
            }

            @Override
            public void onFailed(int requestCode, HttpResult<AgreementData> result) {
                ui.dismissProgress();
                super.onFailed(requestCode, result);
            }
        });
    }

    /**
     * Saves the shown flag, and true only for result 100, before closing the dialog. A later
     * showPrivacyPolicy can then answer from the cache.
     */
    private void updatePrivacyPolicyData(Context context, int result, boolean showed, BaseDialog dialog,
                                         SDKCallback.PrivacyPolicyCallBack callBack) {
        SDKCache.setShowedPrivacyPolicy(context, showed);
        SDKCache.setPrivacyPolicyResult(context, result == 100);
        dialog.close();
        if (callBack != null) {
            callBack.onClick(result);
        }
    }

    /**
     * Consent is asked only while no device id is cached. Once initDeviceInfo has stored an id,
     * later launches go straight to device-info collection.
     */
    private void initPrivacyPolicyDialog(final Activity activity) {
        if (TextUtils.isEmpty(SDKCache.getDeviceId(activity))) {
            showPrivacyPolicy(activity, false, new SDKCallback.PrivacyPolicyCallBack() {
                @Override
                public void onClick(int code) {
                    Log.d("agreed=" + code);
                    if (code == 100) {
                        // Permission is skipped when it is not requested at init or when it is
                        // deferred to login. The current READ_PHONE_STATE grant still decides how
                        // the ids are collected.
                        if (!isRequestInitPermission() || getSDKConfig().isDelayRequestPermission()) {
                            Log.d("skip request");
                            initDeviceInfo(activity, Utils.hasPermission(activity, "android.permission.READ_PHONE_STATE"), null);
                        } else {
                            requestDevicePermission(activity, null);
                        }
                    } else {
                        // Any code other than 100, including the plugin pre-init's 101, closes the
                        // app.
                        CommonUtils.exitApp(activity);
                    }
                }
            });
        } else {
            initDeviceInfo(activity, Utils.hasPermission(activity, "android.permission.READ_PHONE_STATE"), null);
        }
    }

    private boolean isRequestInitPermission() {
        // With no InitConfig set, the config is asked with a default of true. A loaded agreement
        // whose release is 0 forces false. agreementData exists only after getRegisterAgreementUrl
        // has succeeded once.
        boolean isRequest = getSDKConfig().isRequestPermission(getInitConfig() == null ? true : getInitConfig().isRequestInitPermission());
        if (agreementData != null && agreementData.release == 0) {
            isRequest = false;
        }
        return isRequest;
    }

    /**
     * Both a grant and a denial continue into initDeviceInfo, so the caller's chain always
     * proceeds. Only the permission flag passed along differs.
     */
    private void requestDevicePermission(final Activity act, final OnGetDeviceListener listener) {
        if (Utils.hasPermission(act, "android.permission.READ_PHONE_STATE")) {
            initDeviceInfo(act, true, listener);
        } else {
            requestPermission(act, "getDevice", new PermissionHelper.PermissionGrantedCallback() {
                @Override
                public void onPermissionGranted(String permissionName, String... permissions) {
                    initDeviceInfo(act, true, listener);
                }
            }, new PermissionHelper.PermissionDeniedCallback() {
                @Override
                public boolean onPermissionDenied(String permissionName, String... permissions) {
                    initDeviceInfo(act, false, listener);
                    return true;
                }
            }, "android.permission.READ_PHONE_STATE");
        }
    }

    /**
     * A null listener means the init path, which continues to reqInitGame. A non-null listener
     * belongs to loginEvent and gets the ids instead. With permission, the ids come asynchronously
     * from Utils.getDeviceInfo and the derived id is cached.
     */
    private void initDeviceInfo(final Activity activity, boolean hasPermission, final OnGetDeviceListener listener) {
        if (hasPermission) {
            Utils.getDeviceInfo(activity, new OnGetDeviceListener() {
                @Override
                public void onFinish(String imei, String oaid, String androidId) {
                    Log.d("device finish");
                    deviceInfo.imei = imei;
                    deviceInfo.oaid = oaid;
                    deviceInfo.androidId = androidId;
                    SDKCache.setDeviceId(activity, deviceInfo.getDeviceId());
                    if (listener == null) {
                        reqInitGame(activity);
                    } else {
                        listener.onFinish(imei, oaid, androidId);
                    }
                }
            });
        } else {
            // Without permission, defaults are used. A previously cached id is reused as imei so
            // the device keeps its identity across launches; otherwise the default-derived id is
            // cached.
            deviceInfo.initDefault();
            if (!TextUtils.isEmpty(SDKCache.getDeviceId(activity))) {
                deviceInfo.imei = SDKCache.getDeviceId(activity);
            } else {
                SDKCache.setDeviceId(activity, deviceInfo.getDeviceId());
            }
            if (listener == null) {
                reqInitGame(activity);
            } else {
                listener.onFinish(deviceInfo.imei, deviceInfo.oaid, deviceInfo.getAndroidId());
            }
        }
    }

    private void reqInitGame(final Activity activity) {
        // Activation is sent until a response with code 0 updates the cached status. It runs
        // alongside the init request and its result is not waited for.
        if (SDKCache.isNeedActive(activity)) {
            mConnector.active(new IHttpCallback() {
                @Override
                public void onResult(int requestCode, HttpResult result) {
                    if (result != null && result.code == 0) {
                        SDKCache.updateActiveStatus(activity);
                    }
                }
            });
        }
        mConnector.init(new IHttpCallback<HttpResult<InitData>>() {
            @Override
            public void onResult(final int requestCode, HttpResult<InitData> result) {
                if (result != null && result.code == 0) {
                    // The server's login type is kept here. initUserPlugin can still switch it to
                    // 2 after the float-window config arrives.
                    sdkLoginType = result.data.switchLogin;
                    final PluginEventHandler eventHandler = PluginEventHandler.create(SDKPresentImpl.this);
                    // The plugin is created before any update check, so the float-window step
                    // later finds an initialised handler.
                    eventHandler.event().pluginCreated();
                    if (result.data.updateInfo != null) {
                        VersionUpdateService.getInstance().start(activity, result.data.updateInfo, new VersionUpdateService.OnCallbackListener() {
                            @Override
                            public void callback(int code) {
                                Log.d("checkUpdate code=" + code);
                                // An update callback code of -204 stops the chain. No init result
                                // is sent from here and isIniting stays set.
                                if (code != -204) {
                                    initSDK(activity, requestCode, eventHandler);
                                }
                            }
                        });
                    } else {
                        initSDK(activity, requestCode, eventHandler);
                    }
                } else {
                    // A missing response or a nonzero code ends init with status 0.
                    sdkCallback(requestCode, 0);
                }
            }
        });
    }

    /**
     * Plugin UI progress is dismissed before anything else. Codes other than the three handled
     * ones are ignored. When no callback is stored, the method returns early and the guard flags
     * are not cleared.
     */
    final void sdkCallback(int reqCode, int status, Object... args) {
        dismissUIProgress();
        if (mCallBack == null) {
            Log.w("sdk callback is null");
            return;
        }
        // 1001 = init, 2004 = login, 3001 = pay
        switch (reqCode) {
            case IHttpRequest.REQUEST_CODE_INIT_GAME:
                Log.i("sdk init result: " + status);
                isIniting = false;
                mCallBack.onInitResult(status);
                break;
            case IHttpRequest.REQUEST_CODE_LOGIN:
                isLogging = false;
                SDKUserInfo userInfo = null;
                // Calling with no extra arguments gives an empty array, so userInfo stays null.
                // Passing a single null gives a one-element array whose element is also null.
                if (args != null && args.length != 0) {
                    userInfo = (SDKUserInfo) args[0];
                }
                mCallBack.onLoginResult(status, userInfo);
                break;
            case IHttpRequest.REQUEST_CODE_PAY_CONFIG:
                mCallBack.onPayResult(status);
                break;
        }
    }

    /**
     * A successful response stores the config and attaches the user plugin. The caller's callback
     * runs whether or not the request succeeded, and checks mFloatWinConfig itself.
     */
    private void reqFloatWinConfig(final IHttpCallback callback) {
        mConnector.getFloatViewConfig(new IHttpCallback<HttpResult<FloatWinConfigData>>() {
            @Override
            public void onResult(int requestCode, HttpResult<FloatWinConfigData> result) {
                if (result != null && result.code == 0) {
                    mFloatWinConfig = result.data;
                    initUserPlugin();
                }

                if (callback != null) {
                    callback.onResult(requestCode, result);
                }
            }
        });
    }

    private void initUserPlugin() {
        // Both the float-window config and an initialised plugin handler are needed. Until both
        // exist, ui and mActivityListener stay null, and the UI helpers and lifecycle forwarding
        // do nothing for the listener.
        PluginEventHandler eventHandler = PluginEventHandler.start();
        if (mFloatWinConfig == null || !eventHandler.isInitOK()) {
            return;
        }

        // login type 2 uses the H5 user plugin, 0 the local one
        if (mFloatWinConfig.info != null && mFloatWinConfig.info.isH5Win == 1) {
            sdkLoginType = 2;
        }

        // Any login type other than 0 or 2, including the initial -1, leaves the user plugin as
        // loaded.
        if (sdkLoginType == 2) {
            eventHandler.reloadUserPlugin(true);
        } else if (sdkLoginType == 0) {
            eventHandler.reloadUserPlugin(false);
        }

        ui = eventHandler.getPluginUI();
        mActivityListener = eventHandler.getActivityListener();
        SDKRepeater.get().pluginName = eventHandler.event().getPluginName();
        SDKRepeater.get().customVersion = eventHandler.event().getCustomVersion();
    }

    /**
     * A failed request keeps the previous mGameConfig. The optional callback always runs.
     */
    private void requestGameConfig(final IHttpCallback callback) {
        mConnector.getGameConfig(new IHttpCallback<HttpResult<GameConfigData>>() {
            @Override
            public void onResult(int requestCode, HttpResult<GameConfigData> result) {
                if (result != null && result.code == 0) {
                    mGameConfig = result.data;
                }
                if (callback != null) {
                    callback.onResult(requestCode, result);
                }
            }
        });
    }

    private void initSDK(final Activity activity, final int reqCode, PluginEventHandler eventHandler) {
        // Check type 1 is the init-time announcement. Event 0 moves init forward, events 1 and 2
        // only collect notices, and other event types are ignored.
        checkAnnouncement(activity, 1, new AnnouncementManager.OnCallbackListener() {
            @Override
            public void callback(int eventType, List<NoticeData> data) {
                switch (eventType) {
                    case 0:
                        // The game-config request is not waited for. The init result depends only
                        // on whether a float-window config is held once that request returns: 1 if
                        // so, otherwise 0.
                        requestGameConfig(null);
                        reqFloatWinConfig(new IHttpCallback() {
                            @Override
                            public void onResult(int requestCode, HttpResult result) {
                                if (mFloatWinConfig != null) {
                                    sdkCallback(reqCode, 1);
                                } else {
                                    sdkCallback(reqCode, 0);
                                }
                            }
                        });
                        break;
                    case 1:
                    case 2:
                        if (data != null && !data.isEmpty()) {
                            noticeList.addAll(data);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public SDKCallback getSDKCallBack() {
        return mCallBack;
    }

    @Override
    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    @Override
    public IConnector openConnection() {
        return mConnector;
    }

    private void checkAnnouncement(Activity activity, int checkType, AnnouncementManager.OnCallbackListener listener) {
        // Each check passes its own listener through init before checking, using this presenter's
        // connector.
        AnnouncementManager.getManager().init(activity, mConnector, listener).checkAnnouncement(checkType);
    }

    /**
     * Returns null while no plugin handler exists. Callers call it once to test and again to use
     * the event.
     */
    private IPluginEvent startEvent() {
        PluginEventHandler handler = PluginEventHandler.start();
        if (handler != null) {
            return handler.event();
        }
        return null;
    }

    @Override
    public int getGameId() {
        // Bundle.getInt returns 0 for a missing key, so an absent game id is looked up again on
        // every call. getCompanyId behaves the same way.
        if (gameId == 0) {
            gameId = getMetaData().getInt("FSSDK_GAME_ID");
        }
        return gameId;
    }

    @Override
    public int getCompanyId() {
        if (companyId == 0) {
            companyId = getMetaData().getInt("FSSDK_COMPANYID");
        }
        return companyId;
    }

    @Override
    public String getGameVersion() {
        if (TextUtils.isEmpty(gameVersion)) {
            // The default applies when the key is absent. An empty cached value also triggers
            // another lookup; getSDKVersion and getChannelKey behave the same way.
            gameVersion = getMetaData().getString("FSSDK_GAME_VERSION", "1.0.0");
        }
        return gameVersion;
    }

    @Override
    public String getSDKVersion() {
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = getMetaData().getString("FSSDK_SDK_VERSION", "2.0.0");
        }
        return sdkVersion;
    }

    @Override
    public String getChannelKey() {
        if (TextUtils.isEmpty(channelKey)) {
            channelKey = getMetaData().getString("FSSDK_CHANNEL_KEY", "default");
        }
        return channelKey;
    }

    @Override
    public String getAgentId() {
        return mAgentId;
    }

    @Override
    public String getSiteId() {
        return mSiteId;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public String getGameLoginUrl() {
        return new UrlBuilder(this).getGameLoginUrl();
    }

    @Override
    public String getGameBackgroundUrl() {
        return new UrlBuilder(this).getGameBackgroundUrl();
    }

    @Override
    public void getRegisterAgreementUrl(final IHttpCallback callback) {
        // After the first success, the cached agreement is returned synchronously as a built
        // result with code 0 and the user-agreement request code. Failures are not cached, so the
        // next call tries the network again.
        if (agreementData != null) {
            HttpResult<AgreementData> result = new HttpResult<>();
            result.code = 0;
            result.data = agreementData;
            if (callback != null) {
                callback.onResult(IHttpRequest.REQUEST_CODE_USER_AGREEMENT, result);
            }
            return;
        }
        mConnector.getRegisterAgreementUrl(new IHttpCallback<HttpResult<AgreementData>>() {
            @Override
            public void onResult(int requestCode, HttpResult<AgreementData> result) {
                if (result != null && result.code == 0) {
                    agreementData = result.data;
                    // game_id and sdk_channel are added to all three links. This happens only
                    // once, because the edited object is the one reused from the cache.
                    Map<String, Object> params = new HashMap<>();
                    params.put("game_id", getGameId());
                    params.put("sdk_channel", getChannelKey());
                    agreementData.guideUrl = Utils.appendParams2Url(agreementData.guideUrl, params);
                    agreementData.agreementUrl = Utils.appendParams2Url(agreementData.agreementUrl, params);
                    agreementData.privacyUrl = Utils.appendParams2Url(agreementData.privacyUrl, params);
                }
                if (callback != null) {
                    callback.onResult(requestCode, result);
                }
            }
        });
    }

    @Override
    public UserInfoData getCurrentUser() {
        return sdkUser;
    }

    @Override
    public void setCurrentUser(UserInfoData user) {
        this.sdkUser = user;
    }

    @Override
    public void setLoginCallbackDelayed(boolean delay) {
        Log.d("setLoginResultDelayed");
        this.loginDelayed = delay;
    }

    @Override
    public void loginSDKCallback(UserInfoData mUser) {
        // A pending delay consumes this one result without reporting it. The following call
        // reports normally.
        if (loginDelayed) {
            Log.w("login delayed");
            loginDelayed = false;
            return;
        }
        Log.d("loginSDKCallback");
        // A null argument falls back to the stored user. The status is 1 exactly when some user is
        // available to wrap.
        if (mUser != null) {
            setCurrentUser(mUser);
        } else {
            mUser = getCurrentUser();
        }
        SDKUserInfo userInfo = mUser == null ? null : new SDKUserInfo(mUser);
        sdkCallback(IHttpRequest.REQUEST_CODE_LOGIN, userInfo == null ? 0 : 1, userInfo);
    }

    @Override
    public int getLoginType() {
        return sdkLoginType;
    }

    @Override
    public boolean hideWindow(boolean defaultValue) {
        // Uses the server's floatState, hidden only for "hide", once the config has loaded. Before
        // that, the caller's default applies.
        return mFloatWinConfig != null ? mFloatWinConfig.floatState.equals("hide") : defaultValue;
    }

    @Override
    public FloatWinConfigData getFloatWinConfig() {
        return this.mFloatWinConfig;
    }

    @Override
    public GameConfigData getGameConfig() {
        return mGameConfig;
    }

    @Override
    public List<CustomerServiceData.Config> getCustomerServiceData() {
        return customerServiceList;
    }

    @Override
    public List<NoticeData> getNotices() {
        return noticeList;
    }

    @Override
    public void updateCustomerServiceData(List<CustomerServiceData.Config> list) {
        this.customerServiceList = list;
    }

    @Override
    public Bundle getMetaData() {
        return sdkManager.getMetaData();
    }

    @Override
    public SDKParams getSDKConfig() {
        return sdkManager.getSDKConfig();
    }

    @Override
    public IAccountDB getAccountDB() {
        return accountDBHelper;
    }

    @Override
    public IOrderDB getOrderDB() {
        return orderDBHelper;
    }

    @Override
    public void updateAccountCache(AccountCache user) {
        if (accountDBHelper != null) {
            accountDBHelper.insert(user);
        }
    }

    @Override
    public List<AccountCache> getHistoryAccountList() {
        // A null store gives null rather than an empty list.
        return accountDBHelper == null ? null : accountDBHelper.findAll(1);
    }

    @Override
    public void clear() {
        // Removes the type-2 notices added after login. The plugin hears about the logout with the
        // uid while the user is still set, or with "" if none. The shared state is reset and the
        // user cleared afterwards.
        AnnouncementManager.getManager().clearDataByType(2, noticeList);
        if (startEvent() != null) {
            String userId = getCurrentUser() == null ? "" : getCurrentUser().uid + "";
            startEvent().onLogoutFinished(true, userId);
        }
        SDKRepeater.get().reset();
        setCurrentUser(null);
        loginDelayed = false;
    }

    @Override
    public void login(final Activity activity) {
        Log.i("login now and time is");
        if (mAgentId == null || mSiteId == null) {
            Log.e("must be init");
            isLogging = false;
            return;
        }
        if (isLogging) {
            ToastUtils.toastShow(activity, "正在登录中，请稍等");
            Log.d("logging");
            return;
        }
        if (PluginEventHandler.start() != null && PluginEventHandler.start().isInitOK()) {
            isLogging = true;
            if (isLogged()) {
                isLogging = false;
                sdkCallback(IHttpRequest.REQUEST_CODE_LOGIN, 1, new SDKUserInfo(getCurrentUser()));
                return;
            }

            // When no game config is held, it is fetched first, then the float-window config if
            // that is also missing. When the game config is already present, loginEvent runs
            // without checking the float-window config.
            if (mGameConfig == null) {
                showUIProgress(activity, "发起登录...");
                requestGameConfig(new IHttpCallback() {
                    @Override
                    public void onResult(int requestCode, HttpResult result) {
                        if (mGameConfig != null) {
                            if (mFloatWinConfig == null) {
                                reqFloatWinConfig(new IHttpCallback() {
                                    @Override
                                    public void onResult(int floatRequestCode, HttpResult floatResult) {
                                        if (mFloatWinConfig != null) {
                                            loginEvent(activity);
                                        } else {
                                            sdkCallback(IHttpRequest.REQUEST_CODE_LOGIN, 0);
                                        }
                                    }
                                });
                            } else {
                                loginEvent(activity);
                            }
                        } else {
                            dismissUIProgress();
                            sdkCallback(IHttpRequest.REQUEST_CODE_LOGIN, 0);
                        }
                    }
                });
            } else {
                loginEvent(activity);
            }
        } else {
            ToastUtils.toastShow(activity, "初始化未完成，请完成后重试");
            sdkCallback(IHttpRequest.REQUEST_CODE_LOGIN, 0);
        }
    }

    @Override
    public void onSdkLoginResult(boolean isSuccess, LoginData mUser) {
        PluginEventHandler eventHandler = PluginEventHandler.start();
        Activity activity = SDKRepeater.get().mainActivity;
        UserInfoData user = null;
        if (isSuccess) {
            // The cast requires the login data to be a UserInfoData at runtime.
            // onUserInfoDetailResult supplies exactly that type.
            setCurrentUser(mUser == null ? getCurrentUser() : (UserInfoData) mUser);
            user = getCurrentUser();
            // Announcement check type 2 runs only after a successful login; its notices are kept
            // (clear() removes them again) for the float menu's notice strip.
            checkAnnouncement(activity, 2, new AnnouncementManager.OnCallbackListener() {
                @Override
                public void callback(int eventType, List<NoticeData> data) {
                    if (eventType == 2 && data != null) {
                        noticeList.addAll(data);
                    }
                }
            });
        }

        if (eventHandler != null && eventHandler.isInitOK()) {
            eventHandler.event().onLoginFinished(user != null, user);
        }
        loginSDKCallback(user);
    }

    private void loginEvent(final Activity activity) {
        // The phone-state permission is asked here only when it is wanted at init but deferred to
        // login. In every other case the listener runs at once with empty ids.
        final boolean isRequestPermission = isRequestInitPermission() && getSDKConfig().isDelayRequestPermission();
        OnGetDeviceListener listener = new OnGetDeviceListener() {
            @Override
            public void onFinish(String imei, String oaid, String androidId) {
                dismissUIProgress();
                // isLogging is cleared before the plugin's login UI opens. The rest of the flow
                // relies on the plugin reporting the result through onSdkLoginResult.
                isLogging = false;
                if (isRequestPermission) {
                    // Device data is rebuilt after the deferred permission request, so later
                    // requests use the newly collected ids.
                    deviceInfo.resetDevice();
                }
                if (startEvent() != null) {
                    startEvent().login(activity);
                } else {
                    ToastUtils.toastShow(activity, "加载失败");
                    sdkCallback(IHttpRequest.REQUEST_CODE_LOGIN, 0);
                }
            }
        };
        if (isRequestPermission) {
            requestDevicePermission(activity, listener);
        } else {
            listener.onFinish("", "", "");
        }
    }

    /**
     * These three helpers do nothing until initUserPlugin has set the plugin UI, so progress
     * during init and consent uses CommonSDKUI instead.
     */
    void showUIProgress(Activity activity, String msg) {
        if (ui != null) {
            ui.showProgress(activity, msg);
        }
    }

    void dismissUIProgress() {
        if (ui != null) {
            ui.dismissProgress();
        }
    }

    void showUIToast(String msg) {
        if (ui != null) {
            ui.showToast(SDKRepeater.get().mainActivity, msg);
        }
    }

    @Override
    public void onResult(int requestCode, HttpResult result) {
        switch (requestCode) {
            case IHttpRequest.REQUEST_CODE_USER_DETAIL:
                onUserInfoDetailResult(result);
                break;
            case IHttpRequest.REQUEST_CODE_PAY_CONFIG:
                //获取支付信息
                onPayConfigResult(result);
                break;
        }
    }

    private void onUserInfoDetailResult(final HttpResult<UserInfoData> result) {
        // A null response counts as failure. The server's message is toasted when present, and
        // data is passed on only on success.
        boolean isSuccess = result != null && result.code == 0;
        if (!isSuccess) {
            showResultToast(result, "登录失败");
        }
        onSdkLoginResult(isSuccess, isSuccess ? result.data : null);
    }

    private void onPayConfigResult(HttpResult<PayConfigData> result) {
        // The config is attached to the param created by pay. When the plugin is not initialised,
        // nothing more happens and the game receives no pay result.
        if (result != null && result.code == 0) {
            PluginEventHandler pluginEventHandler = PluginEventHandler.start();
            PayConfigData behavior = result.data;
            currentPayParam.config = behavior;
            if (pluginEventHandler != null && pluginEventHandler.isInitOK()) {
                Log.d("pay switch:" + behavior.isSwitch);
                pluginEventHandler.event().pay(SDKRepeater.get().mainActivity, currentPayParam, behavior.isSwitch);
            }
        } else {
            showResultToast(result, "支付失败");
            sdkCallback(IHttpRequest.REQUEST_CODE_PAY_CONFIG, 0);
        }
    }

    private void showResultToast(HttpResult result, String defaultMsg) {
        // The server message is preferred unless it is null or empty. For example, code 5 with an
        // empty msg shows the default text.
        String msg = null;
        if (result != null && !TextUtils.isEmpty(result.msg)) {
            msg = result.msg;
        }
        showUIToast(msg != null ? msg : defaultMsg);
    }

    @Override
    public void switchAccount(Activity activity) {
        if (startEvent() != null) {
            startEvent().switchAccount(activity);
        }
    }

    @Override
    public void logout(Activity activity) {
        Log.i("sdk logout");
        if (startEvent() != null) {
            startEvent().logout(activity);
        }
    }

    @Override
    public void submitPlayerData(Activity activity, FSGamePlayerInfo playerInfo) {
        Log.d("submitData:" + playerInfo);
        if (startEvent() != null) {
            startEvent().onPlayerStatusChange(activity, playerInfo);
        }

        if (playerInfo.getDataType() == 2) {
            SDKCache.updateShowGuideTip(activity, playerInfo.getRoleId(), true);
        }
        mConnector.submitData2Server(playerInfo.getDataType(),
                playerInfo.getServerId(),
                playerInfo.getServerName(),
                playerInfo.getRoleId(),
                playerInfo.getRoleName(),
                playerInfo.getRoleLevel(),
                playerInfo.getRoleCreateTime());
    }

    @Override
    public void exit(Activity activity) {
        Log.d("exit");
        if (startEvent() != null) {
            startEvent().exit(activity);
        } else {
            activity.finish();
            CommonUtils.exitApp(activity);
        }
    }

    @Override
    public void pay(Activity activity, FSPayInfo payInfo) {
        if (!isLogged()) {
            ToastUtils.toastShow(activity, "未登录");
            sdkCallback(IHttpRequest.REQUEST_CODE_PAY_CONFIG, -11);
            return;
        }
        if (payInfo == null) {
            ToastUtils.toastShow(activity, "支付参数不可为空");
            sdkCallback(IHttpRequest.REQUEST_CODE_PAY_CONFIG, 0);
            return;
        }
        currentPayParam = new SDKPayParam(payInfo);
        mConnector.getPayInfo(payInfo.getRoleId(), this);
    }

    @Override
    public void showAd(Activity activity, int scene, AdOptions options, AdListener listener) {
        if (startEvent() != null) {
            startEvent().showAd(activity, scene, options, listener);
        }
    }

    @Override
    public <T> void addCustomData(String key, T object) {
        customData.putData(key, object);
    }

    @Override
    public <T> T getCustomData(String key, T defaultValue) {
        return customData.getData(key, defaultValue);
    }

    @Override
    public boolean isLogged() {
        return getCurrentUser() != null;
    }

    @Override
    public void dispatchEvent(int event, Bundle args) {
        if (startEvent() != null) {
            startEvent().dispatch(event, args);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        Log.w("onCreate");
        if (mActivityListener != null) {
            mActivityListener.onCreate(activity);
        }

        if (startEvent() != null) {
            startEvent().onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mActivityListener != null) {
            mActivityListener.onActivityResult(activity, requestCode, resultCode, data);
        }

        if (startEvent() != null) {
            startEvent().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (mActivityListener != null) {
            mActivityListener.onStart(activity);
        }

        if (startEvent() != null) {
            startEvent().onActivityStarted(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mActivityListener != null) {
            mActivityListener.onPause(activity);
        }

        if (startEvent() != null) {
            startEvent().onActivityPaused(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // The permission helper gets the resume before the listener and the plugin.
        permissionHelper.onResume(activity);
        if (mActivityListener != null) {
            mActivityListener.onResume(activity);
        }

        if (startEvent() != null) {
            startEvent().onActivityResumed(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (mActivityListener != null) {
            mActivityListener.onNewIntent(activity, intent);
        }

        if (startEvent() != null) {
            startEvent().onActivityNewIntent(activity, intent);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (mActivityListener != null) {
            mActivityListener.onStop(activity);
        }

        if (startEvent() != null) {
            startEvent().onActivityStopped(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (mActivityListener != null) {
            mActivityListener.onDestroy(activity);
        }
        // The permission helper is released after the listener's onDestroy and before the plugin
        // event is told.
        permissionHelper.onDestroy(activity);

        if (startEvent() != null) {
            startEvent().onActivityDestroyed(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (mActivityListener != null) {
            mActivityListener.onRestart(activity);
        }
    }

    @Override
    public void handleIntent(Activity activity) {
        if (mActivityListener != null) {
            mActivityListener.handleIntent(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (mActivityListener != null) {
            mActivityListener.onConfigurationChanged(activity, newConfig);
        }

        if (startEvent() != null) {
            startEvent().onActivityConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (mActivityListener != null) {
            mActivityListener.onSaveInstanceState(activity, outState);
        }

        if (startEvent() != null) {
            startEvent().onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        if (mActivityListener != null) {
            mActivityListener.onBackPressed(activity);
        }
    }

    @Override
    public boolean hasPermission(String permissions) {
        return permissionHelper.hasPermission(SDKRepeater.get().appContext, permissions);
    }

    @Override
    public void requestPermission(Activity activity,
                                  String requestName,
                                  PermissionHelper.PermissionGrantedCallback grantedCallback,
                                  PermissionHelper.PermissionDeniedCallback deniedCallback,
                                  String... permissions) {
        permissionHelper.requestPermission(activity, requestName, grantedCallback, deniedCallback, permissions);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        if (startEvent() != null) {
            startEvent().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public Object call(String methodName, Object... args) {
        if (startEvent() != null) {
            return startEvent().invokeMethod(methodName, args);
        }
        return null;
    }

    @Override
    public void setOverridePlugin(int event, boolean override) {
        if (customData != null) {
            customData.putData(KEY_PLUGIN_STATE + event, override);
        }
    }

    @Override
    public boolean isOverridePlugin(int event) {
        if (customData != null) {
            return customData.getData(KEY_PLUGIN_STATE + event, false);
        }
        return false;
    }

}
