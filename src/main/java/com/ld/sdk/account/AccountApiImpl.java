/*
 * Singleton facade the UI calls into. Nearly every method forwards unchanged to
 * AccountMgr.getInstance(), which is looked up on each call. The rest adapt callback shapes:
 * RequestListener codes become RequestCallback or IResultListener results, package lists are
 * wrapped into PackageResultInfo, and detail results become MyCacallback calls. Code 1000 is
 * treated as success throughout, while failures decided here use 1001 or 3000. sendQQOrWxCode and
 * startKeepAlive go further: one starts a third-party authorisation through LoginLauncher, and the
 * other registers listeners and starts the TCP connection.
 */
package com.ld.sdk.account;

import android.app.Activity;
import android.content.Context;

import com.brinonex.TcpManager;
import com.brinonex.net.service.event.OnlineEventListener;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.ld.sdk.AccountManager;
import com.ld.sdk.LoginLauncher;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.MyCacallback;
import com.ld.sdk.account.api.RequestCallback;
import com.ld.sdk.account.api.result.AccountApiResult;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.ActiveyDetailsInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.BirthdayCardListener;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.account.listener.GameInfoListener;
import com.ld.sdk.account.listener.IResultListener;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.account.listener.PlayTimeListener;
import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.VipInfoListener;

import java.util.List;

/**
 * The UI's door into the account core: hands each call on to AccountMgr, turning its callbacks
 * into the forms the views listen with.
 */
public class AccountApiImpl {
    /**
     * Created lazily by getInstance; synchronized keeps two threads from each building their own
     * instance.
     */
    private static AccountApiImpl instance;

    public static synchronized AccountApiImpl getInstance() {
        if (instance == null) {
            instance = new AccountApiImpl();
        }
        return instance;
    }

    /**
     * Looked up on every call rather than cached, so this class holds no account state of its own.
     */
    private AccountMgr mgr() {
        return AccountMgr.getInstance();
    }

    public void init(Activity activity, InitInfo initInfo, RequestListener listener) {
        mgr().init(activity, initInfo, listener);
    }

    public boolean isInit() {
        return mgr().isInit();
    }

    public boolean isLogin() {
        return mgr().isLogin();
    }

    public boolean isBindPhone() {
        return mgr().isBindPhone();
    }

    public boolean isCloseBaidu() {
        return mgr().isCloseBaidu();
    }

    public boolean isPayVerifyCard() {
        return mgr().isPayVerifyCard();
    }

    public int getRealAuth() {
        return mgr().getRealAuth();
    }

    public String getGameId() {
        return mgr().getGameId();
    }

    public String getChannelId() {
        return mgr().getChannelId();
    }

    public String getSunChannelId() {
        return mgr().getSunChannelId();
    }

    public InitResult getInitResult() {
        return mgr().getInitResult();
    }

    public List<InitResult.TabInfo> getFunctions() {
        return mgr().getFunctions();
    }

    public Session getCurSession() {
        return mgr().getCurSession();
    }

    /**
     * Same as getCurSession; both names return the one session held by AccountMgr.
     */
    public Session getCurrentSession() {
        return mgr().getCurSession();
    }

    public void setCurSession(Session session) {
        mgr().setCurSession(session);
    }

    public String getWechatPublicAccount() {
        InitResult initResult = mgr().getInitResult();
        // Returns an empty string instead of null when there is no init result or it has no public
        // account set.
        return initResult != null && initResult.wechatPublicAccount != null ? initResult.wechatPublicAccount : "";
    }

    public void login(LoginInfo loginInfo, LoginListener listener) {
        mgr().login(loginInfo, listener);
    }

    public void qrCodeLogin(LoginInfo loginInfo, LoginListener listener) {
        mgr().qrCodeLogin(loginInfo, listener);
    }

    public void getLoginQRCode(RequestListener listener) {
        mgr().getLoginQRCode(listener);
    }

    public void setLoginResult(String message, LoginListener listener) {
        mgr().setLoginResult(message, listener);
    }

    public void logoutPage(int code) {
        mgr().logoutPage(code);
    }

    public void accountReg(AccountInfo accountInfo, RequestListener listener) {
        mgr().registerAccount(accountInfo, listener);
    }

    public void waitCode(String phone, VerifyCodeType type, RequestListener listener) {
        mgr().waitCode(phone, type, listener);
    }

    public void cancelAccountVerify(String phone, String verifyCode, RequestListener listener) {
        mgr().cancelAccountVerify(phone, verifyCode, listener);
    }

    public void generateUsername(RequestListener listener) {
        mgr().generateUsername(listener);
    }

    public void findPassword(AccountInfo accountInfo, RequestListener listener) {
        mgr().findPassword(accountInfo, listener);
    }

    /**
     * Overload that runs the same request but reports through a RequestCallback, adapted by
     * toListener.
     */
    public void findPassword(AccountInfo accountInfo, RequestCallback<Void> callback) {
        mgr().findPassword(accountInfo, toListener(callback));
    }

    public void bindPhone(AccountInfo accountInfo, RequestListener listener) {
        mgr().bindPhone(accountInfo, listener);
    }

    public void bindPhone(AccountInfo accountInfo, RequestCallback<Void> callback) {
        mgr().bindPhone(accountInfo, toListener(callback));
    }

    public void modifyPhone(AccountInfo accountInfo, RequestCallback<Void> callback) {
        mgr().modifyPhone(accountInfo, toListener(callback));
    }

    public void unBindPhone(AccountInfo accountInfo, RequestCallback<Void> callback) {
        mgr().unBindPhone(accountInfo, toListener(callback));
    }

    /**
     * Maps code 1000 to onSucceeded(null), since Void carries no value, and any other code to
     * onFail with an AccountApiResult. For example, 1003 with message m gives
     * onFail(AccountApiResult(1003, m)). callback is used without a null check, so it must be
     * non-null.
     */
    private RequestListener toListener(final RequestCallback<Void> callback) {
        return new RequestListener() {
            @Override
            public void callback(int code, String message) {
                if (code == 1000) {
                    callback.onSucceeded(null);
                } else {
                    callback.onFail(new AccountApiResult(code, message));
                }
            }
        };
    }

    public void entry_game(GameInfo gameInfo, RequestListener listener) {
        mgr().entry_game(gameInfo, listener);
    }

    public void onFunnel(String funnelName, String type, RequestListener listener) {
        mgr().onFunnel(funnelName, type, listener);
    }

    public void getLDQVersionInfo(LDQInfoListener listener) {
        mgr().getLDQVersionInfo(listener);
    }

    public void getLdBitNum(LdBitListener listener) {
        mgr().getLdBitNum(listener);
    }

    public void getPlayTime(PlayTimeListener listener) {
        mgr().getPlayTime(listener);
    }

    public void getBirthday(BirthdayCardListener listener) {
        mgr().getBirthday(listener);
    }

    public void getVipInfo(VipInfoListener listener) {
        mgr().getVipInfo(listener);
    }

    public void getMyCoupon(CouponCallback callback) {
        mgr().getMyCoupon(callback);
    }

    public void getNotifyCoupon(CouponCallback callback) {
        mgr().getNotifyCoupon(callback);
    }

    public void getGiftData(GameInfoListener listener) {
        // Always asks for gift data with 0 as the first argument.
        mgr().getGiftData(0, listener);
    }

    public void getMsgList(MsgListener listener) {
        mgr().getMsgList(listener);
    }

    /**
     * A non-null list, even an empty one, counts as success with 1000 and an empty message; only
     * null becomes failure 1001.
     */
    public void getMsgList(final IResultListener<List<AccountMsgInfo>> listener) {
        mgr().getMsgList(new MsgListener() {
            @Override
            public void callback(List<AccountMsgInfo> list) {
                if (list != null) {
                    listener.onCallbackResult(true, 1000, "", list);
                } else {
                    listener.onCallbackResult(false, 1001, "获取消息失败", null);
                }
            }
        });
    }

    /**
     * The gift page lists what AccountMgr hands on: the packs not yet received.
     */
    public void getPackageData(PackageCallback callback) {
        mgr().getPackageData(toListShape(callback));
    }

    public void getMyPackage(PackageCallback callback) {
        mgr().getMyPackage(toListShape(callback));
    }

    /**
     * Always reports success by wrapping the list with toResult; a null list yields a result whose
     * list fields are null.
     */
    public void getMyPackage(final MyCacallback<PackageResultInfo> callback) {
        mgr().getMyPackage(new PackageCallback() {
            @Override
            public void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> list) {
                callback.onSucess(toResult(list));
            }
        });
    }

    private PackageCallback toListShape(final PackageCallback callback) {
        return new PackageCallback() {
            @Override
            public void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> list) {
                // A null callback makes the wrapper swallow the result.
                if (callback == null) {
                    return;
                }
                callback.callback(list);
                callback.callback(list == null ? null : toResult(list));
            }
        };
    }

    /**
     * Builds a success-shaped result with code 200 and puts the same list in both
     * data.receivedlist and list, so callers may read either field.
     */
    private PackageResultInfo toResult(List<PackageResultInfo.DataBean.ReceivedlistBean> list) {
        PackageResultInfo result = new PackageResultInfo();
        result.code = 200;
        result.data = new PackageResultInfo.DataBean();
        result.data.receivedlist = list;
        result.list = list;
        return result;
    }

    public boolean isReceivePackage(int id) {
        return mgr().isReceivePackage(id);
    }

    public void addReceivePackage(int id, String gameName, String packageCode, String packageDesc) {
        mgr().addReceivePackage(id, gameName, packageCode, packageDesc);
    }

    public void receiveGift(String packageId, String gameId, String code, ReceiveGiftCallback callback) {
        mgr().receivePackageCode(packageId, gameId, code, callback);
    }

    public void getActiveDetails(final MyCacallback<ActiveyDetailsInfo> callback) {
        mgr().getActiveDetails(new LdBitDetailsListener() {
            @Override
            public void detailsInfo(DetailsResult result) {
                // Success needs a non-null result that reports isSuccess and carries data. A null
                // result maps to 1001 with a network error message; otherwise the result's own
                // code and message are passed on.
                if (result != null && result.isSuccess() && result.data != null) {
                    callback.onSucess(result.data);
                } else {
                    callback.onFailure(result == null ? 1001 : result.code, result == null ? "网络异常！" : result.message);
                }
            }
        });
    }

    /**
     * Opens the login app to authorise WeChat (type 1) or QQ (type 2) for the logged-in account;
     * it answers with the broadcast ld_qq_wx_bind_action.
     */
    public void sendQQOrWxCode(Context context, int type) {
        // Without a session, or without any activity, the request is dropped silently and no
        // callback fires.
        Session session = mgr().getCurSession();
        if (session == null) {
            return;
        }
        // A non-Activity context falls back to AccountManager's current activity.
        Activity activity = context instanceof Activity ? (Activity) context : AccountManager.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        // Any type other than 1 is sent as qq; for example, both 2 and 0 give qq.
        LoginLauncher.getInstance().loginWithBindInfo(activity, type == 1 ? "wx" : "qq", session.sessionId, session.loginInfo);
    }

    /**
     * Unbinds the account's WeChat ("WX") or QQ ("QQ").
     */
    public void unbindQQOrWx(String type, final IResultListener<Object> listener) {
        Session session = mgr().getCurSession();
        // If the user is not logged in or there is no session, the call fails at once with 3000
        // and AccountMgr is never contacted.
        if (!mgr().isLogin() || session == null) {
            listener.onCallbackResult(false, 3000, "用户未登录！", null);
            return;
        }
        mgr().unBindQQWX(type, new RequestListener() {
            @Override
            public void callback(int code, String message) {
                // success is true only for code 1000; the server code and message are passed
                // through with no payload.
                listener.onCallbackResult(code == 1000, code, message, null);
            }
        });
    }

    public void startKeepAlive(PushMsgEventListener pushMsgEventListener, OnlineEventListener onlineEventListener) {
        // Both listeners are added before initTcp, so events from the first connection already
        // reach them.
        TcpManager.getInstance().addListener(pushMsgEventListener);
        TcpManager.getInstance().addListener(onlineEventListener);
        TcpManager.getInstance().initTcp();
    }
}
