/*
 * Extends BaseSDK for channels that log in and pay with third-party accounts through this SDK's
 * server. An init status gates login: a login check during init is remembered and replayed by
 * changeInitStatusSuccess. Payment first creates a server order and only then hands over to the
 * base flow. Helper methods send third-party login, order signing, purchase confirmation and
 * balance requests through iConnector, filling in the current user's openid when it is empty.
 * Failures go to sdkCallBack, or to the pay-result callback with a fixed value of 22.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.http.DefaultCallback;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.IHttpCallback;
import com.cyvilin.http.entity.OrderData;
import com.cyvilin.http.entity.ThirdPartyBalanceParams;
import com.cyvilin.http.entity.ThirdPartyLoginParams;
import com.cyvilin.http.entity.ThirdPartyPayParams;
import com.cyvilin.http.entity.ThirdPartySignData;
import com.cyvilin.http.entity.ThirdPartySignParams;
import com.cyvilin.http.entity.ThirdPartyUserInfoData;
import com.cyvilin.http.impl.UrlBuilder;

public class HardCoreSDK extends BaseSDK {
    protected static final int INIT_NON = 0; //未初始化
    protected static final int INIT_COMPLETED = 1; //初始化成功
    protected static final int INIT_PROGRESS = 2; //初始化中

    /**
     * Changed only by the changeInitStatus methods and read by checkLoginStatus.
     */
    protected int initStatus = INIT_NON;
    protected boolean needLogin = false; //等待初始化完成再进行登录

    /**
     * Returns true only when init has completed; during init it records the request and returns
     * false, and before init it reports a login failure at once.
     */
    protected boolean checkLoginStatus(){
        if(initStatus==INIT_COMPLETED){
            return true;
        }else if(initStatus==INIT_PROGRESS){
            needLogin = true;
        }else {
            onLoginFailed();
        }
        return false;
    }

    /**
     * A login deferred during init is replayed here once; a null activity falls back to
     * getMainActivity.
     */
    protected void changeInitStatusSuccess(Activity activity){
        initStatus = INIT_COMPLETED;
        if(needLogin){
            needLogin = false;
            if(activity==null){
                activity = getMainActivity();
            }
            login(activity);
        }
    }

    /**
     * needLogin is left as it is, so a request recorded before the failure is still replayed by a
     * later successful init.
     */
    protected void changeInitStatusFailed(){
        initStatus = INIT_NON;
    }

    protected void changeInitStatusProgress(){
        initStatus = INIT_PROGRESS;
    }

    @Override
    protected final void executePay(final Activity activity, final SDKPayParam params) {
        // The channel payment only runs after the server order succeeds with code 0 and non-null
        // data. Otherwise a pay failure is reported to the game.
        createOrder(activity, params, getPayChannel(), new IHttpCallback<HttpResult<OrderData>>() {
            @Override
            public void onResult(int taskId, HttpResult<OrderData> result) {
                if(result==null||result.code!=0||result.data==null){
                    onPayFailed();
                    return;
                }
                params.order = result.data;
                HardCoreSDK.super.executePay(activity, params);
            }
        });
    }

    protected String getPayCallbackUrl(String orderNo){
        UrlBuilder urlBuilder = new UrlBuilder(iPresenter);
        return urlBuilder.getThirdPartyPayCallbackUrl(orderNo);
    }

    /**
     * Passed to createOrder; the default is an empty string.
     */
    protected String getPayChannel(){
        return "";
    }

    /**
     * Returns null when nobody is logged in or the current user is not a third-party user.
     */
    protected String getOpenId() {
        if(iPresenter.getCurrentUser()!=null&&iPresenter.getCurrentUser() instanceof ThirdPartyUserInfoData){
            return iPresenter.getCurrentUser().openid;
        }
        return null;
    }

    protected void onInitFailed(){
        if(sdkCallBack!=null){
            sdkCallBack.onInitResult(0);
        }
    }

    /**
     * Hook run after every third-party login attempt; userInfoData is null when the result was
     * missing or its code was not 0.
     */
    protected void onAuthLoginResult(ThirdPartyUserInfoData userInfoData){

    }

    protected void onLoginFailed(){
        if(sdkCallBack!=null){
            sdkCallBack.onLoginResult(0, null);
        }
    }

    protected void onPayFailed(){
        notifyHardcorePayResultCallback(0);
    }

    /**
     * Always passes 22 as the second argument to notifyPayResultCallback.
     */
    protected void notifyHardcorePayResultCallback(int status){
        notifyPayResultCallback(status, 22);
    }

    protected void thirdPartyAuthLogin(ThirdPartyLoginParams params){
        iConnector.thirdPartyLogin(params, new DefaultCallback<ThirdPartyUserInfoData>() {
            @Override
            public void onCompleted(int taskId, HttpResult<ThirdPartyUserInfoData> result) {
                ThirdPartyUserInfoData userInfo = null;
                // Only code 0 caches the user, saves the account and tells the presenter;
                // onAuthLoginResult runs either way.
                if(result!=null&&result.code==0){
                    userInfo = result.data;
                    //缓存账号
                    iPresenter.setCurrentUser(userInfo);
                    //保存用户名
                    saveAccount(userInfo.uid, userInfo.uname, "", 1, userInfo.sid, true);
                    iPresenter.onSdkLoginResult(true, userInfo);
                }
                onAuthLoginResult(userInfo);
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // State is cleared before the game is told, and 1 is reported as the logout result.
        clearAll();
        if(sdkCallBack!=null){
            sdkCallBack.onLogoutResult(1);
        }
    }

    protected void thirdPartySignOrder(ThirdPartySignParams params, final IHttpCallback callback){
        // An openid already set on params is kept; only an empty one is filled from the current
        // user, as in the two helpers below.
        if(TextUtils.isEmpty(params.openid)){
            params.openid = getOpenId();
        }
        iConnector.thirdPartySignOrder(params, new DefaultCallback<ThirdPartySignData>() {
            @Override
            public void onCompleted(int taskId, HttpResult<ThirdPartySignData> result) {
                // A failed sign reports pay failure, and the caller's callback is still invoked
                // with the same result, which may be null.
                if(result==null||result.code!=0){
                    onPayFailed();
                }
                if(callback!=null){
                    callback.onResult(taskId, result);
                }
            }
        });
    }

    protected void thirdPartyPayConfirm(ThirdPartyPayParams params, final IHttpCallback callback){
        if(TextUtils.isEmpty(params.openid)){
            params.openid = getOpenId();
        }
        iConnector.thirdPartyPurchaseConfirm(params, new IHttpCallback() {
            @Override
            public void onResult(int taskId, HttpResult result) {
                // Code 211 is accepted as well as 0; any other code, or a null result, reports pay
                // failure before the callback runs.
                if(result==null||(result.code!=0&&result.code!=211)){
                    onPayFailed();
                }
                if(callback!=null){
                    callback.onResult(taskId, result);
                }
            }
        });
    }

    protected void thirdPartyBalance(ThirdPartyBalanceParams params, final IHttpCallback callback){
        if(TextUtils.isEmpty(params.openid)){
            params.openid = getOpenId();
        }
        iConnector.thirdPartyBalance(params, new DefaultCallback<ThirdPartySignData>() {
            @Override
            public void onCompleted(int taskId, HttpResult<ThirdPartySignData> result) {
                // No failure handling: the result, successful or not, is only passed on to
                // callback.
                if(callback!=null){
                    callback.onResult(taskId, result);
                }
            }
        });
    }
}
