/*
 * Declares the SDK's central presenter. It holds game, channel and device identity, custom
 * key-value data, the order and account stores and the current user. It forwards the host
 * Activity's lifecycle and permission results, and drives login, account switch, pay, ads, the
 * privacy policy, logout and exit. Server calls go through the IConnector from openConnection, and
 * each plugin type can be flagged as overridden.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvilin.game.sdk.DeviceInfo;
import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.FSPayInfo;
import com.cyvilin.game.sdk.InitConfig;
import com.cyvilin.game.sdk.SDKCallback;
import com.cyvilin.game.sdk.SDKParams;
import com.cyvilin.game.sdk.data.IAccountDB;
import com.cyvilin.game.sdk.data.IOrderDB;
import com.cyvilin.game.sdk.model.AccountCache;
import com.cyvilin.game.sdk.plugin.ad.AdListener;
import com.cyvilin.game.sdk.plugin.ad.AdOptions;
import com.cyvilin.http.IHttpCallback;
import com.cyvilin.http.entity.CustomerServiceData;
import com.cyvilin.http.entity.FloatWinConfigData;
import com.cyvilin.http.entity.GameConfigData;
import com.cyvilin.http.entity.LoginData;
import com.cyvilin.http.entity.NoticeData;
import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.utils.PermissionHelper;

import java.util.List;

/**
 * SDK基类封装
 */
public interface IPresenter {

    Bundle getMetaData();

    /**
     * pluginType is an int code such as the IPlugin PLUGIN_TYPE_* values, for example 2 for pay;
     * setOverridePlugin stores the flag this reads.
     */
    boolean isOverridePlugin(int pluginType);

    void setOverridePlugin(int pluginType, boolean isOverride);

    String getSDKVersion();

    String getGameVersion();

    String getChannelKey();

    int getGameId();

    int getCompanyId();

    String getGameLoginUrl();

    String getGameBackgroundUrl();

    String getAgentId();

    String getSiteId();

    DeviceInfo getDeviceInfo();

    List<CustomerServiceData.Config> getCustomerServiceData();

    /**
     * Counterpart of getCustomerServiceData, supplying the list of customer service configs.
     */
    void updateCustomerServiceData(List<CustomerServiceData.Config> customerServiceData);

    /**
     * 返回默认的服务数据,用于取缺省值
     *
     * @param key          参数键值
     * @param defaultValue 默认值
     */
    <T> T getCustomData(String key, T defaultValue);

    <T> void addCustomData(String type, T customServiceData);

    IOrderDB getOrderDB();

    IAccountDB getAccountDB();

    /**
     * Dispatches by a type string with any number of arguments and returns a plain Object, so
     * callers must cast the result.
     */
    Object call(String type, Object... args);

    /**
     * 显示协议内容，打开WebView显示
     *
     * @param activity   当前活动Activity
     * @param urlAddress 链接地址
     */
    void popupAgreementDialog(Activity activity, String urlAddress);

    /**
     * 是否可以继续游戏，一般用于判定是否实名认证后通过
     *
     * @return true 可以继续游戏, false 不可继续游戏
     */
    boolean hasPermission(String permType);

    /**
     * Forwarded from the host Activity with its request code, result code and Intent.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void handleIntent(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onBackPressed(Activity activity);

    void onCreate(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * @param permissions  设置权限标准名称，例如：Manifest.permission.READ_PHONE_STATE
     * @param rationaleMsg 权限申请理由
     * @param grantedCall  批准回调
     * @param deniedCall   拒绝回调
     */
    void requestPermission(Activity activity, String rationaleMsg, PermissionHelper.PermissionGrantedCallback grantedCall, PermissionHelper.PermissionDeniedCallback deniedCall, String... permissions);

    /**
     * 权限申请结果回调，注意须在游戏主activity注册
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    // 是否已登录
    boolean isLogged();

    /**
     * 设置调试模式
     */
    void setDebug(boolean isDebug);

    void init(Activity activity, SDKCallback callBack);

    // CP端选择游戏服之后，调用此接口通知渠道
    void submitPlayerData(Activity activity, FSGamePlayerInfo playerInfo);

    /**
     * Returns the IConnector whose methods send requests to the server and report back through
     * IHttpCallback.
     */
    IConnector openConnection();

    void login(Activity activity);

    void switchAccount(Activity activity);

    void exit(Activity activity);

    /**
     * Takes the game's FSPayInfo, while ISDK.pay and IPay.pay take an SDKPayParam.
     */
    void pay(Activity activity, final FSPayInfo payInfo);

    /**
     * 显示广告
     */
    void showAd(Activity activity, int adType, AdOptions options, AdListener listener);

    /**
     * SDK主动显示隐私政策的接口
     *
     * @param activity            Activity
     * @param force               是否强制显示
     * @param privacyPolicyCallBack 是否同意后回调
     */
    void showPrivacyPolicy(Activity activity, boolean force, SDKCallback.PrivacyPolicyCallBack privacyPolicyCallBack);

    void logout(Activity activity);

    UserInfoData getCurrentUser();

    void setCurrentUser(UserInfoData user);

    SDKCallback getSDKCallBack();

    /**
     * The login type is an int code here, while IConnector.loginBySid takes its login type as a
     * String.
     */
    int getLoginType();

    /**
     * Takes the logged-in UserInfoData, while onSdkLoginResult gets a success flag and the
     * LoginData.
     */
    void loginSDKCallback(UserInfoData loginInfo);

    void setInitConfig(InitConfig config);

    InitConfig getInitConfig();

    GameConfigData getGameConfig();

    boolean hideWindow(boolean isHided);

    void onSdkLoginResult(boolean isLogged, LoginData loginData);

    void setLoginCallbackDelayed(boolean isDelayed);

    FloatWinConfigData getFloatWinConfig();

    /**
     * Same signature as IConnector.getRegisterAgreementUrl, with the result delivered to the
     * callback.
     */
    void getRegisterAgreementUrl(IHttpCallback callback);

    SDKParams getSDKConfig();

    List<AccountCache> getHistoryAccountList();

    /**
     * Takes one AccountCache entry, while getHistoryAccountList hands back the cached accounts as
     * a list.
     */
    void updateAccountCache(AccountCache accountCache);

    List<NoticeData> getNotices();

    /**
     * Events are identified by an int id, with extra data carried in a Bundle.
     */
    void dispatchEvent(int eventId, Bundle extra);

    void clear();
}
