/*
 * Provides the default SDK behaviour that channel subclasses build on: a single instance is wired
 * once through init with a presenter (config, user, order database) and a connector (server
 * calls), then drives login completion, payment, exit, anti-addiction and activity lifecycle
 * events. UI screens raise numbered actions, and the listener registered at init sends each one to
 * the base handlers, to the pay handlers and then to an optional extension component. Pending
 * orders are saved to the local order database when created, re-queried after each successful
 * login, and the server state of each is written back before the game callback hears the pay
 * result. Most methods read iPresenter, iConnector or the UI without a null check, so init must
 * run before them. Many protected methods are empty hooks that subclasses override to add channel
 * behaviour.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvilin.common.CommonUtils;
import com.cyvilin.common.DateTool;
import com.cyvilin.common.Log;
import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.SDKCallback;
import com.cyvilin.game.sdk.SDKConstants;
import com.cyvilin.game.sdk.SDKParams;
import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.game.sdk.SDKRepeater;
import com.cyvilin.game.sdk.impl.CommonSDKUI;
import com.cyvilin.game.sdk.model.AccountCache;
import com.cyvilin.game.sdk.model.OrderInfo;
import com.cyvilin.game.sdk.plugin.IPluginEvent;
import com.cyvilin.h5game.activity.H5Activity;
import com.cyvilin.http.DefaultCallback;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.IHttpCallback;
import com.cyvilin.http.entity.CustomerServiceData;
import com.cyvilin.http.entity.FloatWinConfigData;
import com.cyvilin.http.entity.LimitLoginData;
import com.cyvilin.http.entity.MessageInfo;
import com.cyvilin.http.entity.OrderData;
import com.cyvilin.http.entity.OrderStatusData;
import com.cyvilin.http.entity.RechargeData;
import com.cyvilin.http.entity.WxConfigData;
import com.cyvilin.http.impl.UrlBuilder;
import com.cyvilin.manager.AntiAddictionOperator;
import com.cyvilin.theme.ITheme;
import com.cyvilin.theme.SDKThemeFactory;
import com.cyvilin.utils.PermissionHelper;
import com.cyvilin.view.ActionContainerSet;
import com.cyvilin.view.activity.WebRechargeActivity;
import com.cyvilin.view.floatView.FloatViewConstants;
import com.cyvilin.view.floatView.IMenu;
import com.cyvilin.view.fragment.ExitDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the SDK entry, the receiver of activity lifecycle calls and the float-menu open
 * listener; subclasses take over channel specifics by overriding the protected hooks such as
 * onLoginResult, onPostAntiAddictionInterrupt and payResultCallback.
 */
public class BaseSDK implements ISDK, IActivityListener, IMenu.OnMenuOpenListener {
    /**
     * Created lazily by getInstance; it is always a plain BaseSDK, so subclasses are made through
     * their own constructors.
     */
    private static BaseSDK instance;
    /**
     * Set by the first init call; later calls only log and keep the first presenter and connector.
     */
    private boolean isInit = false;
    /**
     * Set by switchAccount and consumed by logoutResultCallback, which then reports logout type 2
     * instead of 1 and clears the flag.
     */
    private boolean switchAccount = false;

    protected IPresenter iPresenter;
    private ICommonUI mUi;
    private AntiAddictionOperator antiAddictionOperator;
    protected IExtensionComponent sdkExtension;
    protected SDKCallback sdkCallBack;
    protected IConnector iConnector;
    /**
     * Written by requestOrderState with the pay type of the order being checked, for subclasses to
     * read later.
     */
    protected int lastPayType;
    /**
     * Count of messages with read == 0 from the latest message fetch; recomputed in full on each
     * fetch rather than adjusted.
     */
    private int unreadMessageCount;

    protected BaseSDK() {
    }

    /**
     * Package-private accessor; builds the instance on the first call and returns the same one
     * afterwards.
     */
    static BaseSDK getInstance() {
        if (instance == null) {
            instance = new BaseSDK();
        }
        return instance;
    }

    /**
     * SDK扩展SDK方法
     */
    protected IActionListener appendActionListener() {
        // Returns null by default, so init registers no extra listener unless a subclass overrides
        // this.
        return null;
    }

    @Override
    public void onPreInit(Activity activity, IPresenter presenter, IPluginEvent.OnPreInitListener listener) {
        // Reports 1 at once because the base class has no pre-init work; a null listener is
        // skipped.
        if (listener != null) {
            listener.onResult(1);
        }
    }

    /**
     * SDK初始化方法
     */
    @Override
    public final void init(IPresenter iPresenter, IConnector iConnector) {
        if (this.isInit) {
            Log.d("sdk was init");
        } else {
            this.iPresenter = iPresenter;
            this.iConnector = iConnector;
            // The UI is built from the presenter before anything else, because the listener
            // registration and the extension setup below both reach it through getOwnerUI.
            this.mUi = new CommonSDKUI(this.iPresenter);
            this.mUi.addActionListener("BaseActionListener", baseActionListener);
            // Registers the broadcast for the main activity and game id; onDestroy unregisters it
            // through ActionBroadcast.getInstance.
            ActionBroadcast.create(this.getMainActivity(), this.iPresenter.getGameId());
            SDKParams sdkConfig = this.iPresenter.getSDKConfig();
            // Marked as initialised before the subclass hook runs, so an init call made from
            // inside onPostInit only logs.
            this.isInit = true;
            // The game callback is read before onPostInit so subclass hooks can already report
            // through sdkCallBack.
            this.sdkCallBack = this.iPresenter.getSDKCallBack();
            this.onPostInit(sdkConfig);
            IActionListener actionListener = this.appendActionListener();
            if (actionListener != null) {
                // The key comes from the runtime class name, so a subclass named XSDK registers
                // under "XSDKAppendActionListener" next to "BaseActionListener".
                this.getOwnerUI().addActionListener(this.getClass().getSimpleName() + "AppendActionListener", actionListener);
            }
            // May be null when no extension is present; every later use of sdkExtension checks for
            // null first.
            this.sdkExtension = ExtensionComponentQueue.init(this.getMainActivity().getApplicationContext());
            if (this.sdkExtension != null) {
                this.sdkExtension.init(this.iPresenter, this);
                // The extension gets the shared listener set and the UI, so it can raise and show
                // actions the same way the base class does.
                this.sdkExtension.setActionListener(ActionListenerSet.get());
                this.sdkExtension.setSDKUI(this.getOwnerUI());
            }

        }
    }

    /* 获取UI操作对象 */
    protected IUI getOwnerUI() {
        return this.mUi;
    }

    /* 类内部使用，防止getOwnerUI()返回null */
    IUI getUI() {
        // Falls back to mUi whenever an overriding getOwnerUI returns null, so internal calls
        // always reach a UI once init has run.
        IUI ownerUI = this.getOwnerUI();
        return this.getOwnerUI() == null ? this.mUi : ownerUI;
    }

    /**
     * 登录防沉迷方法
     */
    protected final boolean checkAntiAddictionLimitTime() {
        // True only when onlineTimeLimit is 1 and at least one of certification or antiAddiction
        // is 1; for example certification 1, antiAddiction 0, onlineTimeLimit 0 gives false.
        boolean limited = false;
        if (this.iPresenter.getGameConfig().certification == 1 || this.iPresenter.getGameConfig().antiAddiction == 1) {
            limited = true;
        }

        limited = limited && this.iPresenter.getGameConfig().onlineTimeLimit == 1;
        return limited;
    }

    @Override
    public void login(Activity activity) {
        // Only login type 2 inside an H5Activity is handled here, by loading the web game URL;
        // every other case does nothing, so subclasses override this for their own login.
        int loginType = this.iPresenter.getLoginType();

        if (loginType == 2 && activity instanceof H5Activity) {
            this.getUI().dismissProgress();
            Log.d("login H5SDK");
            // The URL is built from presenter data by UrlBuilder and logged before loading.
            String h5WebUrl = (new UrlBuilder(this.iPresenter)).getH5WebUrl();
            Log.d(h5WebUrl);
            ((H5Activity) activity).loadUrl(h5WebUrl);
        }
    }

    /**
     * Entry point once a login attempt ends; the extension may run its own work first and decides
     * when loginFinish runs through the callback.
     */
    final void onLogged(final boolean result) {
        this.dispatchLoginFinished(result, new IExtensionComponent.OnExecuteCallback<Void>() {
            public Void onCallback() {
                Log.w("onLoginResult");
                BaseSDK.this.loginFinish(result);
                return null;
            }
        });
    }

    /**
     * With an extension the callback is handed over and runs whenever the extension calls it;
     * without one it runs directly, and loginFinish is called directly only when no callback was
     * given.
     */
    private void dispatchLoginFinished(final boolean result, IExtensionComponent.OnExecuteCallback<Void> callback) {
        if (this.sdkExtension != null) {
            this.sdkExtension.onLoginFinished(result, callback);
        } else if (callback != null) {
            callback.onCallback();
        } else {
            this.loginFinish(result);
        }

    }

    /**
     * A successful login first re-checks orders still pending in the local queue. In float-menu
     * mode 102, and in the personal-centre frame (game type other than 1), both of which list the
     * customer service in place, the list is fetched before login success is reported.
     * Login success is reported whether or not that fetch succeeds.
     */
    private void loginFinish(final boolean result) {
        // Pending orders are re-checked only after a successful login, since updateOrderQueue
        // needs a logged-in user to find them.
        if (result) {
            this.updateOrderQueue();
        }

        // A missing game-type metadata entry counts as 1, so by default only menu mode 102
        // triggers the customer service fetch.
        if ((this.getSDKTheme().getFloatViewMenuMode() == 102
                || this.iPresenter.getMetaData().getInt(SDKConstants.METADATA_NAME_GAME_TYPE, 1) != 1) && result) {
            this.iConnector.getCustomerService("", "", "", "", new DefaultCallback<CustomerServiceData>() {
                public void onCompleted(int status, HttpResult<CustomerServiceData> httpResult) {
                    // Progress is dismissed and onLoginResult(true) is called even when the fetch
                    // fails; only the cached customer service list depends on success.
                    BaseSDK.this.getOwnerUI().dismissProgress();
                    if (this.isSuccess(httpResult)) {
                        BaseSDK.this.iPresenter.updateCustomerServiceData(httpResult.data.config);
                    }
                    BaseSDK.this.onLoginResult(true);
                }
            });
        } else {
            // Failed logins, and successful ones outside those modes, go straight to the hook with
            // the unchanged result.
            this.onLoginResult(result);
        }

    }

    /**
     * Empty hook where subclasses report the final login outcome to the game.
     */
    protected void onLoginResult(boolean result) {
    }

    /**
     * Tells the game a login was cancelled with code -1 and no user data.
     */
    protected void onLoginCancel() {
        if (this.sdkCallBack != null) {
            this.sdkCallBack.onLoginResult(-1, null);
        }
    }

    /**
     * SDK切换账号方法
     */
    @Override
    public void switchAccount(Activity activity) {
        // The flag is set before switchUser so that a logout reported during the switch is marked
        // as type 2.
        this.switchAccount = true;
        this.switchUser(activity);
    }

    /**
     * 切换账号变为默认的退出再登录方法，不同渠道根据需要重写此方法。
     */
    protected void switchUser(Activity activity) {
        // Default switch is logout followed by login on the same activity; the base logout does
        // nothing.
        this.logout(activity);
        this.login(activity);
    }

    /**
     * SDK退出方法
     */
    @Override
    public void exit(final Activity activity) {
        // The exit dialog receives the official-account name and quit image only when getWxConfig
        // finds a wechat menu entry; otherwise both keys hold null.
        Bundle bundle = new Bundle();
        WxConfigData wxConfigData = this.getWxConfig();
        bundle.putString("wx_gzh_name", wxConfigData == null ? null : wxConfigData.name);
        bundle.putString("wxgzh_quit_img", wxConfigData != null ? wxConfigData.quitImageUrl : null);
        // When the player confirms, the subclass hook runs first, then the presenter is cleared,
        // then the game callback gets onExit; without a callback the app is exited directly.
        this.mUi.showExitDialog(activity, bundle, new ExitDialogFragment.OnExitListener() {
            public void exitSuccess() {
                Log.d("exit SDK");
                BaseSDK.this.exitResultCallback();
                BaseSDK.this.iPresenter.clear();
                if (BaseSDK.this.sdkCallBack != null) {
                    BaseSDK.this.sdkCallBack.onExit();
                } else {
                    CommonUtils.exitApp(activity);
                }

            }
        });
    }

    protected void exitResultCallback() {
    }

    protected final WxConfigData getWxConfig() {
        // Returns the wx config only when the config, its info, its wx part and the menu string
        // all exist and the menu contains "wechat"; for example a menu of "home,wechat" returns it
        // and "home,gift" returns null.
        FloatWinConfigData floatWinConfig = this.iPresenter.getFloatWinConfig();
        return floatWinConfig != null && floatWinConfig.info != null && floatWinConfig.wxConfig != null && floatWinConfig.info.menu != null && floatWinConfig.info.menu.contains("wechat") ? floatWinConfig.wxConfig : null;
    }

    protected FloatWinConfigData.FloatWinInfo getFloatWinInfo() {
        // Reads the float window config twice; null when no config is loaded.
        return this.iPresenter.getFloatWinConfig() == null ? null : this.iPresenter.getFloatWinConfig().info;
    }

    /**
     * SDK游戏角色信息提交方法
     */
    @Override
    public void submitRoleData(Activity activity, FSGamePlayerInfo data) {
        // Role data is passed only to the extension; without one it is dropped.
        if (this.sdkExtension != null) {
            this.sdkExtension.submitRoleData(activity, data);
        }
    }

    /**
     * Payment goes through the extension's beforePay first, which may delay or skip the callback;
     * without an extension executePay runs at once.
     */
    final void startSdkPay(final Activity activity, final SDKPayParam params) {
        IExtensionComponent.OnExecuteCallback<Void> callback = new IExtensionComponent.OnExecuteCallback<Void>() {
            public Void onCallback() {
                Log.w("now start pay");
                BaseSDK.this.executePay(activity, params);
                return null;
            }
        };
        if (this.sdkExtension != null) {
            this.sdkExtension.beforePay(activity, params, callback);
        } else {
            callback.onCallback();
        }
    }

    /**
     * Default payment step shows the pay dialog; subclasses override it to use a channel payment
     * instead.
     */
    protected void executePay(Activity activity, SDKPayParam params) {
        this.pay(activity, params);
    }

    /**
     * SDK支付方法
     */
    @Override
    public void pay(final Activity activity, final SDKPayParam params) {
        // Posted to the UI thread because the caller may be on a background thread and the dialog
        // must be shown on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseSDK.this.getOwnerUI().showPayDialog(activity, params);
            }
        });
    }

    @Override
    public void reset() {
        // Hides the float view, closes every open action container and clears anti-addiction and
        // extension state.
        this.getUI().hideFloatView();
        ActionContainerSet.get().closeAll();
        if (this.antiAddictionOperator != null) {
            this.antiAddictionOperator.clear();
        }

        if (this.sdkExtension != null) {
            this.sdkExtension.clear();
        }

    }

    /**
     * Called on both resume and pause so the anti-addiction operator can track online time.
     */
    private void updateOnlineTime() {
        if (this.antiAddictionOperator != null) {
            this.antiAddictionOperator.updateTime();
        }

    }

    /**
     * Decides from the birthday whether playtime limits apply, always ending in
     * onPostAntiAddictionInterrupt, either at once or after the server replies.
     */
    protected final void antiAddictionInterrupt(final String uid, String birthday, final String resultJson) {
        if (TextUtils.isEmpty(birthday)) {
            // An empty birthday is treated like an adult: the hook gets true, 0 and the original
            // JSON with no server call.
            this.onPostAntiAddictionInterrupt(true, 0, resultJson);
        } else {
            // Age in years from the parsed birthday; 18 or more skips the limit check, anything
            // lower fetches the limit config for this uid.
            final int age = DateTool.getAge(DateTool.parseDate(birthday));

            if (age >= 18) {
                this.onPostAntiAddictionInterrupt(true, 0, resultJson);
            } else {
                this.getOwnerUI().showProgress(this.getMainActivity(), "登录加载中");
                this.iConnector.getLimitLoginConfig(uid, new IHttpCallback<HttpResult<LimitLoginData>>() {
                    @Override
                    public void onResult(int status, HttpResult<LimitLoginData> result) {
                        BaseSDK.this.getOwnerUI().dismissProgress();
                        // Only a response with code 0 starts limits; a new operator replaces any
                        // earlier one and its results go to the same hook.
                        if (result != null && result.code == 0) {
                            BaseSDK.this.antiAddictionOperator = new AntiAddictionOperator(BaseSDK.this.iPresenter, BaseSDK.this.getUI());
                            BaseSDK.this.antiAddictionOperator.setActivity(BaseSDK.this.getMainActivity());
                            BaseSDK.this.antiAddictionOperator.setAntiAddictionCallback(new AntiAddictionOperator.AntiAddictionCallback() {
                                @Override
                                public void onAntiAddictionResult(boolean forceExit, int countDown, String msg) {
                                    BaseSDK.this.onPostAntiAddictionInterrupt(forceExit, countDown, msg);
                                }
                            });
                            BaseSDK.this.antiAddictionOperator.start(uid, age, resultJson, result.data);
                        } else {
                            // Shows the server message when present, otherwise a default login
                            // error text, then passes false and 0 to the hook.
                            BaseSDK.this.getOwnerUI().showToast(BaseSDK.this.getMainActivity(), result != null && !TextUtils.isEmpty(result.msg) ? result.msg : "登录异常，请稍后重试");
                            BaseSDK.this.onPostAntiAddictionInterrupt(false, 0, resultJson);
                        }

                    }
                });
            }

        }
    }

    /**
     * Empty hook; receives the forced-exit flag, a countdown and a message from the operator or
     * from the checks above.
     */
    protected void onPostAntiAddictionInterrupt(boolean forceExit, int countDown, String msg) {
    }

    /**
     * Shows the playtime tips only when an operator exists.
     */
    protected void showTimeLimitTips(Activity activity) {
        if (this.antiAddictionOperator != null) {
            this.antiAddictionOperator.showTips(activity);
            this.antiAddictionOperator.isShowTimeTips();
        }

    }

    /**
     * False when no anti-addiction operator has been started.
     */
    protected boolean isShowTimeLimitTips() {
        return this.antiAddictionOperator != null ? this.antiAddictionOperator.isShowTimeTips() : false;
    }

    /**
     * Builds the cache entry and passes it to the presenter; autoLogin is stored as 1 or 0.
     */
    protected void saveAccount(int uid, String uname, String password, int accountType, String sid, boolean autoLogin) {
        AccountCache cache = new AccountCache();
        cache.uid = uid;
        cache.uname = uname;
        cache.password = password;
        cache.autoLogin = autoLogin ? 1 : 0;
        cache.accountType = accountType;
        cache.sid = sid;
        this.iPresenter.updateAccountCache(cache);
    }

    /**
     * Same presenter clear that runs on exit, offered to subclasses.
     */
    protected final void clearAll() {
        this.iPresenter.clear();
    }

    /**
     * Logout type 1 is a plain logout and 2 a logout caused by switchAccount; the flag is reset so
     * the next logout reports 1 again.
     */
    protected void logoutResultCallback() {
        int logoutType = 1;
        if (this.switchAccount) {
            logoutType = 2;
            this.switchAccount = false;
        }

        if (this.sdkCallBack != null) {
            this.sdkCallBack.onLogoutResult(logoutType);
        }

    }

    /**
     * SDK注销方法
     */
    @Override
    public void logout(Activity activity) {
    }

    /**
     * Counts messages whose read field is 0; a null result or null list gives 0, and three
     * messages read 0, 1, 0 give 2. Then the subclass hook runs.
     */
    private void updateMSGTipNum(HttpResult<List<MessageInfo>> result) {
        ArrayList unread = new ArrayList();
        if (result != null && result.data != null) {
            Iterator<MessageInfo> iterator = result.data.iterator();

            while (iterator.hasNext()) {
                MessageInfo info = iterator.next();
                if (info.read == 0) {
                    unread.add(info);
                }
            }
        }
        this.unreadMessageCount = unread.size();

        this.onMsgReadStateChanged();
    }

    /**
     * Empty hook where subclasses refresh badges from getUnreadMessageCount.
     */
    protected void onMsgReadStateChanged() {
    }

    protected final int getUnreadMessageCount() {
        return this.unreadMessageCount;
    }

    /**
     * Synchronized so two calls cannot walk and edit the same user's order queue at once; does
     * nothing when no user is logged in.
     */
    public final synchronized void updateOrderQueue() {
        if (this.iPresenter.isLogged()) {
            List orders = this.iPresenter.getOrderDB().findByUid(this.iPresenter.getCurrentUser().uid);
            if (orders != null && orders.size() > 0) {
                Log.d("current order queue size: " + orders.size());
                ArrayList completedIds = new ArrayList();
                Iterator iterator = orders.iterator();

                while (iterator.hasNext()) {
                    final OrderInfo info = (OrderInfo) iterator.next();
                    Log.d("order_id=" + info.orderId + ", state=" + info.state);
                    // State 1 marks an order as finished and collected for deletion; every other
                    // order is queried on the server with no caller callback.
                    if (info.state == 1) {
                        completedIds.add(info.orderId);
                    } else {
                        this.queryOrderState(info.orderId, null);
                    }
                }
                // Finished orders are deleted in one batch right away, while the queries started
                // above finish later and update the database themselves.
                this.iPresenter.getOrderDB().deleteByOrderId(completedIds);
            } else {
                Log.d("current order queue is empty");
            }

        }
    }

    /**
     * An empty order id only logs, and the callback is then never called.
     */
    protected final void queryOrderState(final String orderId, final IHttpCallback callback) {
        if (TextUtils.isEmpty(orderId)) {
            Log.w("current orderId is empty");
        } else {
            this.iConnector.getOrderPayState(orderId, new IHttpCallback<HttpResult<OrderStatusData>>() {
                public void onResult(int status, HttpResult<OrderStatusData> result) {
                    // Maps the reply to database values: code 0 gives state 1 and succ 1 when
                    // data.succ is above 0; a null reply or nonzero code gives state 2 and succ 0.
                    // For example code 0 with succ 0 stores state 1, succ 0.
                    int state = 1;
                    int succ = 0;
                    if (result != null && result.code == 0) {
                        if (result.data != null && result.data.succ > 0) {
                            succ = 1;
                        }
                    } else {
                        state = 2;
                    }
                    // The database is updated before the hook and the caller's callback, so both
                    // see the stored row.
                    OrderInfo info = BaseSDK.this.iPresenter.getOrderDB().updateOrder(orderId, state, succ);
                    BaseSDK.this.onUpdatedOrder(info, orderId, state, succ);
                    if (callback != null) {
                        callback.onResult(status, result);
                    }

                }

            });
        }

    }

    /**
     * Default reaction deletes the current user's completed orders after each update; subclasses
     * can override it to act on the result.
     */
    protected void onUpdatedOrder(OrderInfo info, String orderId, int state, int succ) {
        Log.d("onUpdatedOrder, state = " + state);
        this.iPresenter.getOrderDB().deleteCompletedOrder(this.iPresenter.getCurrentUser().uid);
    }

    /**
     * The game hears the result first, then the subclass hook runs with the pay type.
     */
    protected final void notifyPayResultCallback(int result, int payType) {
        if (this.sdkCallBack != null) {
            this.sdkCallBack.onPayResult(result);
        }
        payResultCallback(result, payType);
    }

    protected void payResultCallback(int result, int payType) {
    }

    /**
     * Stores the created order under the current uid, which is what updateOrderQueue later reads
     * back; a null param is skipped.
     */
    protected void onOrderCreated(SDKPayParam param) {
        if (param != null) {
            Log.d("current order is:" + param.order.orderid);
            this.iPresenter.getOrderDB().insert(this.iPresenter.getCurrentUser().uid, param);
        }
    }

    /**
     * The main activity comes from SDKRepeater, not from any activity passed in.
     */
    protected final Activity getMainActivity() {
        return SDKRepeater.get().getMainActivity();
    }

    /**
     * Returns false without an extension; otherwise the extension's answer.
     */
    protected boolean dispatchPayResultData(IActionContainer container, int payType, boolean success, HttpResult result) {
        return this.sdkExtension != null ? this.sdkExtension.onPayResult(container, payType, success, result) : false;
    }

    /**
     * SDK回调事件处理
     */
    @Override
    public void onCreate(Activity activity) {
        // Marks the float view as running in the foreground, as onResume does.
        this.getUI().changeFloatViewState(false, FloatViewConstants.HANDLER_RUNONFOREGROUND);
        if (this.sdkExtension != null) {
            this.sdkExtension.onActivityCreated(activity);
        }

    }

    @Override
    public void onStart(Activity activity) {
        if (this.sdkExtension != null) {
            this.sdkExtension.onActivityStarted(activity);
        }

    }

    @Override
    public void onResume(Activity activity) {
        this.getUI().changeFloatViewState(false, FloatViewConstants.HANDLER_RUNONFOREGROUND);
        // Online time is updated before the operator resumes.
        this.updateOnlineTime();
        if (this.antiAddictionOperator != null) {
            this.antiAddictionOperator.resume(activity);
        }

        if (this.sdkExtension != null) {
            this.sdkExtension.onActivityResumed(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (this.sdkExtension != null) {
            this.sdkExtension.onActivityNewIntent(activity, intent);
        }

    }

    @Override
    public void handleIntent(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
        // Marks the float view as in the background and records online time.
        this.getUI().changeFloatViewState(false, FloatViewConstants.HANDLER_RUNONBACKGROUND);
        this.updateOnlineTime();
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onStop(Activity activity) {
        if (this.sdkExtension != null) {
            this.sdkExtension.onActivityStopped(activity);
        }

    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Unregisters the broadcast created in init before the extension hears of the destroy.
        ActionBroadcast.getInstance().unregisterReceiver();
        if (this.sdkExtension != null) {
            this.sdkExtension.onActivityDestroyed(activity);
        }

    }

    /**
     * Theme is taken from the shared factory, not stored on this instance.
     */
    protected final ITheme getSDKTheme() {
        return SDKThemeFactory.get();
    }

    protected final void sendActionResponse(int action, Object data, Bundle bundle, boolean flag) {
        // Broadcasts an action result through the instance created in init.
        ActionBroadcast.getInstance().onActionResponse(action, data, bundle, flag);
    }

    protected void dealUpdateCache(int action, IActionContainer container, Bundle bundle) {
        if (bundle.getString("ActionCode.Argument.cacheName").equals("lastGift")) {
        }

    }

    /**
     * Updates only the birthday or mobile of the current user, chosen by the attribute argument;
     * any other attribute is ignored.
     */
    protected void updateUser(int action, IActionContainer container, Bundle bundle) {
        String attribute = bundle.getString("ActionCode.Argument.userAttribute");
        String data = bundle.getString("ActionCode.Argument.data");
        if (attribute.equals("current_user_birthday")) {
            this.iPresenter.getCurrentUser().birthday = data;
        } else if (attribute.equals("current_user_phone")) {
            this.iPresenter.getCurrentUser().mobile = data;
        }

    }

    /**
     * False by default; subclasses override to request user status.
     */
    protected boolean isReqUserStatus() {
        return false;
    }

    @Override
    public void onMenuOpen(IMenu menu) {
        Log.d("onMenuOpen");
        // Forwards to the extension's float menu listener only when the extension, its menu view
        // and that listener all exist.
        if (this.sdkExtension != null && this.sdkExtension.getFloatWinMenuView() != null && this.sdkExtension.getFloatWinMenuView().getFloatViewMenuOpenListener() != null) {
            this.sdkExtension.getFloatWinMenuView().getFloatViewMenuOpenListener().onMenuOpen(menu);
        }

    }

    /**
     * Runs once during init after the callback is set and before the extension is created; the
     * base version does nothing and returns true.
     */
    protected boolean onPostInit(SDKParams params) {
        return true;
    }

    protected final List<Integer> getUnreceivedGift() {
        return null;
    }

    /**
     * The unread count is updated before the container sees the reply, so hooks and views agree.
     */
    protected void requestMessageInfo(final int action, final IActionContainer container, Bundle bundle) {
        this.iConnector.getMessageInfo(new IHttpCallback<HttpResult<List<MessageInfo>>>() {
            public void onResult(int status, HttpResult<List<MessageInfo>> result) {
                BaseSDK.this.updateMSGTipNum(result);
                if (container != null) {
                    container.notifyDataChanged(action, result);
                }
            }
        });
    }

    /**
     * Marks one message read on the server and passes the reply to the container, if any; the
     * local unread count is left unchanged here.
     */
    private void updateMsgReadState(final int action, final IActionContainer container, Bundle bundle) {
        String msgId = bundle.getString("ActionCode.Argument.msgId");
        this.iConnector.updateMsgReadState(msgId, new IHttpCallback<HttpResult>() {
            public void onResult(int status, HttpResult result) {
                if (container != null) {
                    container.notifyDataChanged(action, result);
                }
            }
        });
    }

    /**
     * Passes the gift list reply to the container unchanged.
     */
    private void requestGiftInfo(final int action, final IActionContainer container, Bundle bundle) {
        this.iConnector.getGiftInfo(new IHttpCallback<HttpResult>() {
            public void onResult(int status, HttpResult httpResult) {
                if (container != null) {
                    container.notifyDataChanged(action, httpResult);
                }
            }

        });
    }

    /**
     * A missing giftCode argument reads as 0 from the bundle.
     */
    private void getGiftCode(final int action, final IActionContainer container, Bundle bundle) {
        int giftCode = bundle.getInt("ActionCode.Argument.giftCode");
        this.iConnector.getGiftCode(giftCode, new IHttpCallback<HttpResult>() {
            public void onResult(int status, HttpResult httpResult) {
                if (container != null) {
                    container.notifyDataChanged(action, httpResult);
                }

            }

        });
    }

    /**
     * Uses the cached customer service list when present; otherwise shows progress and fetches it
     * first.
     */
    private void showCustomerService(final int action, final IActionContainer container, Bundle bundle) {
        List<CustomerServiceData.Config> customerServiceData = this.iPresenter.getCustomerServiceData();
        if (customerServiceData == null) {
            this.getOwnerUI().showProgress(this.getContainerActivity(container), "加载中");
            //请求客服列表
            this.reqCustomerService(new IHttpCallback<HttpResult<CustomerServiceData>>() {
                public void onResult(int status, HttpResult<CustomerServiceData> result) {
                    // Runs only after a successful fetch, because reqCustomerService calls back
                    // only on success.
                    BaseSDK.this.getOwnerUI().showCustomerServiceDialog(BaseSDK.this.getContainerActivity(container), result.data.config);
                }
            });
        } else {
            this.getOwnerUI().showCustomerServiceDialog(this.getContainerActivity(container), customerServiceData);
        }

    }

    /**
     * Always dismisses progress; on success stores the list in the presenter and then calls the
     * callback, on failure no callback is made.
     */
    protected void reqCustomerService(final IHttpCallback callback) {
        this.iConnector.getCustomerService("", "", "", "", new DefaultCallback<CustomerServiceData>() {
            public void onCompleted(int status, HttpResult<CustomerServiceData> result) {
                BaseSDK.this.getOwnerUI().dismissProgress();
                if (this.isSuccess(result)) {
                    BaseSDK.this.iPresenter.updateCustomerServiceData(result.data.config);
                    if (callback != null) {
                        callback.onResult(status, result);
                    }
                }

            }

        });
    }

    /**
     * Needs both a permission name and a container; otherwise nothing is reported.
     */
    private void requestPermission(final int action, final IActionContainer container, Bundle bundle) {
        final String permissionKey = bundle.getString("ActionCode.Argument.permissionKey");
        String permissionName = bundle.getString("ActionCode.Argument.permissionName");
        if (permissionName != null && container != null) {
            if (this.iPresenter.hasPermission(permissionName)) {
                // Already granted sends the permission key; a granted request sends the permission
                // from the result; a denial sends an empty string.
                container.notifyDataChanged(action, permissionKey);
            } else {
                this.iPresenter.requestPermission(this.getContainerActivity(container), permissionKey, new PermissionHelper.PermissionGrantedCallback() {
                    public void onPermissionGranted(String permission, String... permissions) {
                        container.notifyDataChanged(action, permission);
                    }

                }, new PermissionHelper.PermissionDeniedCallback() {
                    public boolean onPermissionDenied(String permission, String... permissions) {
                        container.notifyDataChanged(action, "");
                        return true;
                    }

                }, permissionName);
            }

        }
    }

    /**
     * Prefers the container's own activity and falls back to the main activity when the container
     * or its activity is missing.
     */
    protected final Activity getContainerActivity(IActionContainer container) {
        return container != null && container.getActivity() != null ? container.getActivity() : this.getMainActivity();
    }

    /**
     * Handles the three pay action codes; every other code passes through without effect.
     */
    private final void handlePayAction(final int action, final IActionContainer container, Bundle bundle) {
        if (action == ActionCode.ACTION_REQUEST_CREATE_ORDER) {
            final SDKPayParam payParam = (SDKPayParam) bundle.getSerializable("ActionCode.Argument.data");
            final String payChannel = bundle.getString("ActionCode.Argument.payChannel");
            this.createOrder(this.getContainerActivity(container), payParam, payChannel, new IHttpCallback() {
                public void onResult(int status, HttpResult result) {
                    if (container != null) {
                        container.notifyDataChanged(action, result);
                        // Code 118 closes the container; createOrder has already shown the pay
                        // limit dialog for that code.
                        if (result != null && result.code == 118) {
                            container.close();
                        }
                    }

                }

            });
        } else if (action == ActionCode.ACTION_START_PAY) {
            this.requestPayInfo(action, container, bundle);
        } else if (action == ActionCode.ACTION_REQUEST_PAY_STATE) {
            this.requestOrderState(action, container, bundle);
        }

    }

    protected final void createOrder(final Activity activity, final SDKPayParam payParam, String payChannel, final IHttpCallback callback) {
        // Progress is shown here and dismissed first in the reply handler, whatever the outcome.
        this.getOwnerUI().showProgress(activity, "正在创建订单");
        this.iConnector.createOrder(payParam, payChannel, new DefaultCallback<OrderData>() {
            public void onCompleted(int status, HttpResult<OrderData> result) {
                BaseSDK.this.getOwnerUI().dismissProgress();
                // A created order is attached to the pay params and stored locally so it can be
                // re-checked later.
                if (result != null && result.code == 0 && result.data != null) {
                    payParam.order = result.data;
                    BaseSDK.this.onOrderCreated(payParam);
                } else if (result != null && result.code == 118) {
                    BaseSDK.this.getOwnerUI().showDialog(activity, ResLoader.getString(activity, "fs_pay_limit_title_text"), ResLoader.getString(activity, "fs_pay_limit_content_text"), ResLoader.getString(activity, "fs_btn_ok_text"), null, null, null, null);
                }

                // The caller always gets the reply, successful or not.
                if (callback != null) {
                    callback.onResult(status, result);
                }

            }

            @Override
            public String getNullTips() {
                // Message used for an empty reply.
                return "创建订单失败，请重试";
            }

        });
    }

    /**
     * The pay type is saved on the local order before the request, so it is kept even when the
     * request fails.
     */
    private void requestPayInfo(final int action, final IActionContainer container, Bundle bundle) {
        final String orderId = bundle.getString("ActionCode.Argument.order");
        final int payType = bundle.getInt("ActionCode.Argument.payType", 0);
        String payChannel = bundle.getString("ActionCode.Argument.payChannel");
        float payMoney = bundle.getFloat("ActionCode.Argument.payMoney");
        this.iPresenter.getOrderDB().updateOrderPayType(orderId, payType);
        this.getOwnerUI().showProgress(this.getContainerActivity(container), "支付中");
        IHttpCallback<HttpResult<RechargeData>> callback = new IHttpCallback<HttpResult<RechargeData>>() {
            public void onResult(int status, HttpResult<RechargeData> result) {
                BaseSDK.this.getOwnerUI().dismissProgress();
                if (result != null && result.code == 0 && result.data != null) {

                    // The extension gets the first chance to pay; when it returns true the
                    // container closes and nothing else runs.
                    if (BaseSDK.this.sdkExtension != null && BaseSDK.this.sdkExtension.payment(container, payType, result.data)) {
                        container.close();
                    } else {
                        // Otherwise a nonzero pay type with a pay URL opens the web recharge
                        // screen; pay type 0 or an empty URL is reported as unsupported with
                        // result 0.
                        if (payType != 0 && !TextUtils.isEmpty(result.data.payUrl)) {
                            Intent intent = new Intent(BaseSDK.this.getContainerActivity(container), WebRechargeActivity.class);
                            intent.putExtra("order_id", orderId);
                            intent.putExtra("pay_url", result.data.payUrl);
                            if (!TextUtils.isEmpty(result.data.refererUrl)) {
                                intent.putExtra("referer", result.data.refererUrl);
                            }

                            intent.putExtra("type", payType);
                            BaseSDK.this.getContainerActivity(container).startActivity(intent);
                            container.close();
                        } else {
                            BaseSDK.this.getOwnerUI().showToast(BaseSDK.this.getContainerActivity(container), "暂不支持的支付方式");
                            BaseSDK.this.notifyPayResultCallback(0, payType);
                        }

                    }
                } else {
                    // A null reply, nonzero code or missing data closes the container and reports
                    // -1 to the game.
                    BaseSDK.this.getOwnerUI().showToast(BaseSDK.this.getContainerActivity(container), "提交数据失败，请重新下单");
                    container.close();
                    if (result != null && !TextUtils.isEmpty(result.msg)) {
                        BaseSDK.this.getOwnerUI().showToast(BaseSDK.this.getContainerActivity(container), "" + result.msg);
                    }

                    BaseSDK.this.notifyPayResultCallback(-1, payType);
                }

            }
        };
        this.iConnector.recharge(orderId, payChannel, callback);
    }

    private void requestOrderState(final int action, final IActionContainer container, final Bundle args) {
        final String orderId = args.getString("ActionCode.Argument.order");
        // The pay type is read once and also kept in lastPayType.
        final int payType = this.lastPayType = args.getInt("ActionCode.Argument.payType");
        this.queryOrderState(orderId, new IHttpCallback<HttpResult<OrderStatusData>>() {
            public void onResult(int status, HttpResult<OrderStatusData> result) {
                if (container != null) {
                    container.notifyDataChanged(action, result);
                }

                // The container and the broadcast both get the raw reply before the result code is
                // decided.
                BaseSDK.this.sendActionResponse(action, result, args, false);
                // Code 0 with data.succ above 0 reports 1, code 0 without that reports -1, and a
                // null reply or nonzero code reports 0 plus a toast when a reply exists.
                if (result != null && result.code == 0) {
                    if (result.data != null && result.data.succ > 0) {
                        BaseSDK.this.notifyPayResultCallback(1, payType);
                    } else {
                        BaseSDK.this.notifyPayResultCallback(-1, payType);
                    }
                } else {
                    BaseSDK.this.notifyPayResultCallback(0, payType);
                    if (result != null) {
                        BaseSDK.this.getOwnerUI().showToast(BaseSDK.this.getContainerActivity(container), result.msg);
                    }
                }

                // True only for the same case that reported 1 above; the extension then gets the
                // raw reply too.
                boolean boolResult = result != null && result.code == 0 && result.data != null && result.data.succ > 0;
                BaseSDK.this.dispatchPayResultData(container, payType, boolResult, result);
            }

        });
    }

    /**
     * Maps UI action codes to dialogs and requests, each shown on the container's activity;
     * unknown codes and the BBS code do nothing.
     */
    protected void handBaseAction(int action, IActionContainer container, Bundle bundle) {
        switch (action) {
            case ActionCode.ACTION_REQUEST_PERMISSION:
                this.requestPermission(action, container, bundle);
                break;
            case ActionCode.ACTION_SHOW_HOME_DIALOG:
                this.getOwnerUI().showHomeDialog(this.getContainerActivity(container));
                break;
            case ActionCode.ACTION_SHOW_MAIL_DIALOG:
                this.getOwnerUI().showMailDialog(this.getContainerActivity(container));
                break;
            case ActionCode.ACTION_SHOW_GIFT_DIALOG:
                this.getOwnerUI().showGiftDialog(this.getContainerActivity(container));
                break;
            case ActionCode.ACTION_SHOW_CUSTOMER_DIALOG:
                this.showCustomerService(action, container, bundle);
                break;
            case ActionCode.ACTION_GOTO_ONLINE_CUSTOMER_SERVICE:
                this.getOwnerUI().gotoOnlineCustomerService(this.getContainerActivity(container), bundle);
                break;
            case ActionCode.ACTION_SHOW_WXGZH_DIALOG:
                // The name and QR code come from the wechat part of the float window config.
                this.getOwnerUI().showWxGzhDialog(this.getContainerActivity(container), this.getWxConfig().name, this.getWxConfig().qrcode);
                break;
            case ActionCode.ACTION_SHOW_NOTICE_DIALOG:
                // The code and state are passed to the notice dialog; state defaults to false when
                // absent.
                int code = bundle.getInt("ActionCode.Argument.code");
                boolean state = bundle.getBoolean("ActionCode.Argument.state", false);
                this.getOwnerUI().showNoticeDialog(this.getContainerActivity(container), code, state);
                break;
            case ActionCode.ACTION_REQUEST_MESSAGE_INFO:
                this.requestMessageInfo(action, container, bundle);
                break;
            case ActionCode.ACTION_REQUEST_UPDATE_MESSAGE_STATE:
                this.updateMsgReadState(action, container, bundle);
                break;
            case ActionCode.ACTION_REQUEST_GIFT_INFO:
                this.requestGiftInfo(action, container, bundle);
                break;
            case ActionCode.ACTION_REQUEST_GIFT_CODE:
                this.getGiftCode(action, container, bundle);
                break;
            case ActionCode.ACTION_GET_BBS:
                break;
            case ActionCode.ACTION_UPDATE_CACHE:
                this.dealUpdateCache(action, container, bundle);
                break;
            case ActionCode.ACTION_UPDATE_CURRENT_USER:
                this.updateUser(action, container, bundle);
                break;
            default:
                break;
        }

    }

    /**
     * Each action goes through the base handlers, then the pay handlers, then the extension, so
     * the extension also sees codes the base class has already handled.
     */
    private IActionListener baseActionListener = new IActionListener() {
        public void handleAction(int action, IActionContainer container, Bundle args) {
            BaseSDK.this.handBaseAction(action, container, args);
            BaseSDK.this.handlePayAction(action, container, args);
            if (BaseSDK.this.sdkExtension != null) {
                BaseSDK.this.sdkExtension.handleExtensionAction(action, container, args);
            }

        }
    };


}
