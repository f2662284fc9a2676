/*
 * Adapts the Leidian platform SDK to the HardCoreSDK base. It checks user consent and initialises
 * the platform, runs the platform login and passes its signed result to thirdPartyAuthLogin, and
 * reports role data. It pays through the platform charge view and confirms success with a server
 * order query, and it shows the platform exit dialog. A single instance keeps the uid from the
 * latest login callback and the game id read at init; both feed later login parameters and role
 * reports, so onPostInit must run before login.
 */
package com.cyvilin.sdk;

import android.app.Activity;

import com.cyvilin.common.CommonUtils;
import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.SDKParams;
import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.game.sdk.base.HardCoreSDK;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.IHttpCallback;
import com.cyvilin.http.entity.OrderStatusData;
import com.cyvilin.http.entity.ThirdPartyLoginParams;
import com.cyvilin.http.entity.ThirdPartyUserInfoData;
import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;

public class LeidianSDK extends HardCoreSDK {

    /**
     * Keys read from the SDKParams given to onPostInit; all but the consent URL are copied into
     * LdInfo, and that URL goes to checkUserEmpower.
     */
    static final String LD_GAME_ID = "LD_GAME_ID";
    static final String LD_SUN_CHANNEL_ID = "SUN_CHANNEL_ID";
    static final String LD_CHANNEL_ID = "CHANNEL_ID";
    static final String LD_APP_SECRET_ID = "APP_SECRET_ID";
    static final String LD_USER_EMPOWER_URL = "USER_EMPOWER_URL";

    /**
     * Overwritten by every login callback, whatever its code, and reused as the uid in role
     * reports.
     */
    private String mUid;
    /**
     * Game id captured at init and sent as appid when the login result goes to server auth.
     */
    private String ldGameId;

    private static LeidianSDK instance;

    /**
     * Created on the first call and reused afterwards; LeidianUser reaches the SDK through this
     * method.
     */
    public static LeidianSDK getInstance() {
        if (instance == null) {
            instance = new LeidianSDK();
        }

        return instance;
    }

    @Override
    protected boolean onPostInit(SDKParams params) {
        super.onPostInit(params);
        Log.d(getClass().getSimpleName() + " init");

        final LdInfo info = new LdInfo();
        info.gameId = params.getString(LD_GAME_ID);
        info.channel = params.getString(LD_CHANNEL_ID);
        info.sunChannel = params.getString(LD_SUN_CHANNEL_ID);
        info.appSecret = params.getString(LD_APP_SECRET_ID);
        ldGameId = info.gameId;
        String userEmpowerUrl = params.getString(LD_USER_EMPOWER_URL);
        changeInitStatusProgress();
        // Platform init starts only after the consent check succeeds; a refusal closes the app and
        // leaves the init status untouched.
        LdSdkManger.getInstance().checkUserEmpower(getMainActivity(), userEmpowerUrl, new UserEmpowerCallback() {
            @Override
            public void callback(boolean isEmpower) {
                if (isEmpower) {
                    LdSdkManger.getInstance().init(getMainActivity(), info, new InitCallBack() {
                        @Override
                        public void callback(int code, String desc) {
                            Log.i("初始化返回--" + "code: " + code + " ,desc: " + desc);
                            // Code 0 is the only success; any other code marks init failed and
                            // calls onInitFailed.
                            if (code == 0) {
                                changeInitStatusSuccess(null);
                            } else {
                                changeInitStatusFailed();
                                onInitFailed();
                            }
                        }
                    });

                } else {
                    CommonUtils.exitApp(getMainActivity());
                }

            }
        });
        return true;
    }

    /**
     * Shared by login and logout, so the first login view and the re-login view handle results the
     * same way.
     */
    private LoginCallBack createLoginCallback(final Activity activity) {
        return new LoginCallBack() {
            @Override
            public void callback(int code, String uid, String timestamp, String sign, String desc) {
                mUid = uid;
                Log.i("登录返回--\n" + "code:" + code + "\nuid: " + uid + "\ntimestamp:" + timestamp + "\nsign:" + sign + "\ndesc:" + desc);
                switch (code) {
                    case 0://登录成功
                        // The platform's uid, sign and timestamp become openid, accessToken and
                        // extra, so the server can verify the login.
                        ThirdPartyLoginParams loginParams = new ThirdPartyLoginParams();
                        loginParams.openid = mUid;
                        loginParams.accessToken = sign;
                        loginParams.appid = ldGameId;
                        loginParams.extra = timestamp;
                        thirdPartyAuthLogin(loginParams);
                        break;
                    // Calls the base logout directly; this class's own logout would open the
                    // re-login view again with another callback.
                    case 2://用户注销
                    case 3:
                        LeidianSDK.super.logout(activity);
                        break;
                    // Every code other than 0, 2 and 3 ends as a login failure.
                    default://登录失败
                        onLoginFailed();
                        break;
                }
            }
        };
    }

    @Override
    public void login(Activity activity) {
        // Returns without opening the platform view when checkLoginStatus reports false.
        if (!checkLoginStatus()) return;
        LdSdkManger.getInstance().showLoginView(activity, createLoginCallback(activity));
    }

    @Override
    protected void onAuthLoginResult(ThirdPartyUserInfoData userInfoData) {
        super.onAuthLoginResult(userInfoData);
    }

    @Override
    public void submitRoleData(final Activity activity, FSGamePlayerInfo gameRole) {
        super.submitRoleData(activity, gameRole);
        // Role data of type 1 goes only to the base class; other types are also reported to the
        // platform through enterGame.
        if (gameRole.getDataType() == 1)
            return;
        LdGameInfo ldGameInfo = new LdGameInfo();
        ldGameInfo.uid = mUid;
        ldGameInfo.serverId = gameRole.getServerId();
        ldGameInfo.serverName = gameRole.getServerName();
        ldGameInfo.roleId = gameRole.getRoleId();
        ldGameInfo.roleName = gameRole.getRoleName();
        // The platform field is text, so the numeric level is concatenated with an empty string.
        ldGameInfo.level = "" + gameRole.getRoleLevel();
        LdSdkManger.getInstance().enterGame(activity, ldGameInfo, new EntryCallback() {
            @Override
            public void callback(int code, String desc) {
                Log.i("登录角色, code(" + code + ") desc:" + desc);
            }
        });
    }


    @Override
    public void logout(final Activity activity) {
        // Base logout runs first, then the platform re-login view opens with the same callback as
        // login.
        super.logout(activity);
        LdSdkManger.getInstance().showReLoginView(activity, createLoginCallback(activity));
    }

    @Override
    protected void switchUser(Activity activity) {
        // logout already shows the re-login view; a login here would open a second one.
        logout(activity);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void pay(Activity activity, final SDKPayParam params) {
        // Without an order there is no id to pay or confirm, so the payment fails before any
        // platform view opens.
        if (params.order == null) {
            Log.w("订单信息错误");
            onPayFailed();
            return;
        }

        LdPayInfo payInfo = new LdPayInfo();
        payInfo.orderId = params.order.orderid; // 内部订单号

        payInfo.amount = params.amountConvertCent() + ""; // 道具金额
        payInfo.productId = params.getGoodsId(); //道具ID
        payInfo.productDesc = params.getGoodsName(); //道具描述
        payInfo.productName = params.getGoodsName(); //道具

        payInfo.roleId = params.getRoleId(); //角色ID
        payInfo.roleName = params.getRoleName(); //角色名称
        payInfo.serverId = params.getServerId(); //服务器ID
        payInfo.serverName = params.getServerName(); //服务器名称

        LdSdkManger.getInstance().showChargeView(activity, payInfo, new PayCallback() {
            @Override
            public void callback(int code, String uid, String extra, String timestamp, String desc) {
                Log.d("code:" + code + " uid: " + uid + " timestamp " + timestamp + " decs " + desc);

                // A platform success alone is not reported: the order is queried by its internal
                // id and counts as paid (result 1) only when the reply exists, its code is 0 and
                // succ is above 0.
                if (code == 0) {//充值成功
                    queryOrderState(params.order.orderid, new IHttpCallback<HttpResult<OrderStatusData>>() {
                        @Override
                        public void onResult(int code, HttpResult<OrderStatusData> data) {
                            if (data == null || data.code != 0 || data.data.succ <= 0) {
                                onPayFailed();
                            } else {
                                notifyHardcorePayResultCallback(1);
                            }

                        }
                    });
                } else if (code == 1) {//充值失败
                    onPayFailed();
                } else if (code == 2) { //取消
                    notifyHardcorePayResultCallback(-1);
                }
            }
        });
    }

    @Override
    public void exit(final Activity activity) {
        LdSdkManger.getInstance().showExitView(activity, new ExitCallBack() {
            @Override
            public void onFinish(int code, String desc) {
                Log.d("exit: code=" + code + ", desc=" + desc);
                // Only code 0 acts: state is cleared, then the game's sdkCallBack handles exit if
                // one is set, otherwise the app is closed here.
                if (code == 0) {
                    clearAll();
                    if (sdkCallBack != null)
                        sdkCallBack.onExit();
                    else
                        CommonUtils.exitApp(activity);
                }
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        LdSdkManger.getInstance().DoRelease(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // The float view is shown on each resume and hidden on each pause, before the base handler
        // runs.
        LdSdkManger.getInstance().showFloatView(activity);
        super.onResume(activity);

    }

    @Override
    public void onPause(Activity activity) {
        LdSdkManger.getInstance().hideFlowView(activity);
        super.onPause(activity);
    }

}
