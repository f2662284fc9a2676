/*
 * Adapts the SDK's network operations to HttpRequestTask. Most public methods wrap one server call
 * from GameRequest, UserRequest or PayRequest in an IHttpRequest and hand it to httpRequest with a
 * request code and a callback. The presenter given at construction is passed into every request
 * object. Those objects are created only inside getResult, so they read mPresenter when the task
 * runs the request, not when the method is called. Results come back through the callback passed
 * to each call, except in getUserDetail, which uses the callback stored at construction, and
 * submitData2Server, which passes null.
 */
package com.cyvilin.game.sdk;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.base.IConnector;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.http.HttpRequestTask;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.IHttpCallback;
import com.cyvilin.http.IHttpRequest;
import com.cyvilin.http.entity.AgreementData;
import com.cyvilin.http.entity.CustomerServiceData;
import com.cyvilin.http.entity.FloatWinConfigData;
import com.cyvilin.http.entity.GameConfigData;
import com.cyvilin.http.entity.GiftData;
import com.cyvilin.http.entity.GiftDrawData;
import com.cyvilin.http.entity.InitData;
import com.cyvilin.http.entity.LimitLoginData;
import com.cyvilin.http.entity.LoginData;
import com.cyvilin.http.entity.MessageInfo;
import com.cyvilin.http.entity.NoticeData;
import com.cyvilin.http.entity.OrderData;
import com.cyvilin.http.entity.OrderStatusData;
import com.cyvilin.http.entity.PayConfigData;
import com.cyvilin.http.entity.RechargeData;
import com.cyvilin.http.entity.RegisterData;
import com.cyvilin.http.entity.ReportLogParams;
import com.cyvilin.http.entity.SendPhoneData;
import com.cyvilin.http.entity.ThirdPartyBalanceParams;
import com.cyvilin.http.entity.ThirdPartyLoginParams;
import com.cyvilin.http.entity.ThirdPartyPayParams;
import com.cyvilin.http.entity.ThirdPartySignParams;
import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.http.impl.GameRequest;
import com.cyvilin.http.impl.PayRequest;
import com.cyvilin.http.impl.UserRequest;

import java.util.List;

/**
 * Package-private, so only code in com.cyvilin.game.sdk can create it; code elsewhere reaches it
 * through the IConnector interface.
 */
class SDKConnectorImpl implements IConnector {
    /**
     * Stored callback, read only by getUserDetail; every other method either takes its callback as
     * an argument or passes null.
     */
    private IHttpCallback mCallback;

    /**
     * Shared by every GameRequest, UserRequest and PayRequest this class creates; nothing here
     * reassigns it after construction.
     */
    private IPresenter mPresenter;

    /**
     * Private and empty, so code outside the class cannot create an instance without supplying a
     * presenter and a callback.
     */
    private SDKConnectorImpl() {
    }

    /**
     * Both arguments are stored as given, with no null check.
     */
    SDKConnectorImpl(IPresenter presenter, IHttpCallback callback) {
        mPresenter = presenter;
        mCallback = callback;
    }

    @Override
    public void httpRequest(int reqCode, IHttpRequest request, IHttpCallback callback) {
        // Every operation in this class goes through this call, so a change here affects all of
        // them; the request code travels with the request so that one shared callback can tell
        // operations apart.
        HttpRequestTask.execute(reqCode, request, callback);
    }

    @Override
    public void init(IHttpCallback callback) {
        // Each method follows this shape: a request code, an IHttpRequest whose getResult makes
        // the server call, and the caller's callback.
        httpRequest(IHttpRequest.REQUEST_CODE_INIT_GAME, new IHttpRequest<HttpResult<InitData>>() {
            @Override
            public HttpResult<InitData> getResult() throws Exception {
                // The GameRequest is built inside getResult, so a new one is made each time the
                // request runs and it sees mPresenter as it is at that moment.
                return new GameRequest(mPresenter).initGame();
            }
        }, callback);
    }

    @Override
    public void active(IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_ACTIVE_GAME, new IHttpRequest<HttpResult<InitData>>() {
            @Override
            public HttpResult<InitData> getResult() throws Exception {
                // Uses the same InitData result type as init but its own request code, so a
                // callback can tell activation apart from initialisation.
                return new GameRequest(mPresenter).activeGame();
            }
        }, callback);
    }

    @Override
    public void getGameConfig(IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_GAME_CONFIG_INFO, new IHttpRequest<HttpResult<GameConfigData>>() {
            @Override
            public HttpResult<GameConfigData> getResult() throws Exception {
                return new GameRequest(mPresenter).getGameConfig();
            }
        }, callback);
    }

    @Override
    public void getRegisterAgreementUrl(IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_USER_AGREEMENT, new IHttpRequest<HttpResult<AgreementData>>() {
            @Override
            public HttpResult<AgreementData> getResult() throws Exception {
                return new GameRequest(mPresenter).getRegisterAgreementUrl();
            }
        }, callback);
    }

    @Override
    public void getFloatViewConfig(IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_FLOAT_VIEW_CONFIG, new IHttpRequest<HttpResult<FloatWinConfigData>>() {
            @Override
            public HttpResult<FloatWinConfigData> getResult() throws Exception {
                return new GameRequest(mPresenter).getFloatWinConfig();
            }
        }, callback);
    }

    @Override
    public void getLimitLoginConfig(String uid, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_LIMIT_LOGIN_CONFIG, new IHttpRequest<HttpResult<LimitLoginData>>() {
            @Override
            public HttpResult<LimitLoginData> getResult() throws Exception {
                // uid is captured by the anonymous class; this compiles because the method never
                // reassigns it, which makes it effectively final.
                return new GameRequest(mPresenter).getLimitLoginConfig(uid);
            }
        }, callback);
    }

    @Override
    public void getCustomerService(String serverId, String serverName, String roleId, String roleName, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_CUSTOMER_SERVICE, new IHttpRequest<HttpResult<CustomerServiceData>>() {
            @Override
            public HttpResult<CustomerServiceData> getResult() throws Exception {
                // All four role and server arguments are passed through unchanged, in the same
                // order.
                return new GameRequest(mPresenter).getCustomerServiceInfo(serverId, serverName, roleId, roleName);
            }
        }, callback);
    }

    @Override
    public void getAnnouncement(IHttpCallback callback, final int showType) {
        // Unlike the other methods, this one takes the callback first and showType second.
        httpRequest(IHttpRequest.REQUEST_CODE_ANNOUNCEMENT, new IHttpRequest<HttpResult<List<NoticeData>>>() {
            @Override
            public HttpResult<List<NoticeData>> getResult() throws Exception {
                return new GameRequest(mPresenter).getNotice(showType);
            }
        }, callback);
    }

    @Override
    public void login(String username, String password, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_LOGIN, new IHttpRequest<HttpResult<LoginData>>() {
            @Override
            public HttpResult<LoginData> getResult() throws Exception {
                // The type "normal" selects account-and-password login; the fourth argument, sid,
                // is passed as an empty string on this path.
                return new UserRequest(mPresenter).login("normal", username, password, "");
            }
        }, callback);
    }

    @Override
    public void loginBySid(String userId, String sid, final String loginType, IHttpCallback callback) {
        // Shares REQUEST_CODE_LOGIN with login, so a callback that branches on the request code
        // cannot tell a sid login from a password login.
        httpRequest(IHttpRequest.REQUEST_CODE_LOGIN, new IHttpRequest<HttpResult<LoginData>>() {
            @Override
            public HttpResult<LoginData> getResult() throws Exception {
                return new UserRequest(mPresenter).loginBySid(userId, sid, loginType);
            }
        }, callback);
    }

    @Override
    public void loginAndRegWithPhone(String phone, String code, String sid, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_LOGIN_BY_PHONE, new IHttpRequest<HttpResult<LoginData>>() {
            @Override
            public HttpResult<LoginData> getResult() throws Exception {
                // Reuses login with the type "phone": the phone number takes the username slot,
                // the verification code takes the password slot, and sid is passed through.
                return new UserRequest(mPresenter).login("phone", phone, code, sid);
            }
        }, callback);
    }

    @Override
    public void logout(IHttpCallback callback) {
        // Raw IHttpRequest, so no payload type is declared for the logout result.
        httpRequest(IHttpRequest.REQUEST_CODE_LOGOUT, new IHttpRequest() {
            @Override
            public HttpResult getResult() throws Exception {
                return new UserRequest(mPresenter).logout();
            }
        }, callback);
    }

    @Override
    public void getUserDetail() {
        httpRequest(IHttpRequest.REQUEST_CODE_USER_DETAIL, new IHttpRequest<HttpResult<UserInfoData>>() {
            @Override
            public HttpResult<UserInfoData> getResult() throws Exception {
                // Reports to the stored mCallback instead of a per-call callback, which is why
                // this method has no callback parameter.
                return new UserRequest(mPresenter).getUserInfo();
            }
        }, mCallback);
    }

    @Override
    public void sendCode2Phone(final String type, final String phone, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_SEND_PHONE_CODE, new IHttpRequest<HttpResult<SendPhoneData>>() {
            @Override
            public HttpResult<SendPhoneData> getResult() throws Exception {
                // GameRequest.sendPhoneCode takes phone before type, the reverse of this method's
                // parameter order.
                return new GameRequest(mPresenter).sendPhoneCode(phone, type);
            }
        }, callback);
    }

    @Override
    public void register(String username, String password, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_REGISTER_BY_ACCOUNT, new IHttpRequest<HttpResult<RegisterData>>() {
            @Override
            public HttpResult<RegisterData> getResult() throws Exception {
                // The type "uname" registers an account with username and password; the last two
                // arguments are passed as empty strings.
                return new UserRequest(mPresenter).register("uname", username, password, "", "");
            }
        }, callback);
    }

    @Override
    public void guest(IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_REGISTER_BY_GUEST, new IHttpRequest<HttpResult<RegisterData>>() {
            @Override
            public HttpResult<RegisterData> getResult() throws Exception {
                // The type "auto" registers a guest, so every credential argument is an empty
                // string.
                return new UserRequest(mPresenter).register("auto", "", "", "", "");
            }
        }, callback);
    }

    @Override
    public void modifyPassword(final String oldPwd, final String newPwd, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_MODIFY_PWD, new IHttpRequest() {
            @Override
            public HttpResult getResult() throws Exception {
                return new UserRequest(mPresenter).modifyPassword(oldPwd, newPwd);
            }
        }, callback);
    }

    @Override
    public void findPassword(final int findType, final String phone, final String code, final String username, final String password, final String sid, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_FIND_PWD, new IHttpRequest() {
            @Override
            public HttpResult getResult() throws Exception {
                // All six find-password arguments are forwarded in the same order; findType is a
                // primitive int, so no null value reaches it.
                return new UserRequest(mPresenter).findPassword(findType, phone, code, username, password, sid);
            }
        }, callback);
    }

    @Override
    public void requestReportRule(final String type, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_REPORT_CONFIG, new IHttpRequest() {
            @Override
            public HttpResult getResult() throws Exception {
                return new GameRequest(mPresenter).reportConfig(type);
            }
        }, callback);
    }

    @Override
    public void sdkReportLog(final ReportLogParams params, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_REPORT_LOG, new IHttpRequest() {
            @Override
            public HttpResult getResult() throws Exception {
                return new GameRequest(mPresenter).sdkReportLog(params);
            }
        }, callback);
    }

    @Override
    public void submitData2Server(final int dataType, final String serverID, final String serverName, final String roleId, final String roleName, final int roleLevel, final long roleCreateTime) {
        // The callback is null, so this class reports the outcome of the submission to no caller.
        httpRequest(IHttpRequest.REQUEST_CODE_SUBMIT_DATA, new IHttpRequest() {
            @Override
            public HttpResult getResult() throws Exception {
                // submitPlayInfo takes dataType and the role fields first and the server ID and
                // name last, unlike this method's parameter order.
                return new UserRequest(mPresenter).submitPlayInfo(dataType, roleId, roleName, roleLevel, roleCreateTime, serverID, serverName);
            }
        }, null);
    }

    @Override
    public void getPayInfo(final String roleId, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_PAY_CONFIG, new IHttpRequest<HttpResult<PayConfigData>>() {
            @Override
            public HttpResult<PayConfigData> getResult() throws Exception {
                return new PayRequest(mPresenter).getPayInfo(roleId);
            }
        }, callback);
    }

    @Override
    public void createOrder(FSPayInfo payInfo, String payChannel, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_CREATE_ORDER, new IHttpRequest<HttpResult<OrderData>>() {
            @Override
            public HttpResult<OrderData> getResult() throws Exception {
                // A null payInfo is logged and answered with a null result, and no order request
                // is made; the check happens when the task runs getResult, not when createOrder is
                // called.
                if (payInfo == null) {
                    Log.e("pay param is null");
                    return null;
                }
                // PayRequest.createOrder takes the channel before the pay info, the reverse of
                // this method's order.
                return new PayRequest(mPresenter).createOrder(payChannel, payInfo);
            }
        }, callback);
    }

    @Override
    public void recharge(String orderId, String payChannel, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_RECHARGE, new IHttpRequest<HttpResult<RechargeData>>() {
            @Override
            public HttpResult<RechargeData> getResult() throws Exception {
                return new PayRequest(mPresenter).recharge(orderId, payChannel);
            }
        }, callback);
    }

    /**
     * The request goes out with orderId exactly as the caller passed it.
     */
    @Override
    public void getOrderPayState(String orderId, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_ORDER_STATUS, new IHttpRequest<HttpResult<OrderStatusData>>() {
            @Override
            public HttpResult<OrderStatusData> getResult() throws Exception {
                return new PayRequest(mPresenter).getOrderStatus(orderId);
            }
        }, callback);
    }

    @Override
    public void requestBindPhone(final String phone, final String code, final String token, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_BIND_PHONE, new IHttpRequest() {
            @Override
            public HttpResult getResult() throws Exception {
                return new UserRequest(mPresenter).bindPhone(phone, code, token);
            }
        }, callback);
    }

    @Override
    public void getMessageInfo(IHttpCallback callback) {
        // The request code is a numeric literal, not an IHttpRequest constant, so a search for the
        // request-code constants will not find this operation.
        httpRequest(2019, new IHttpRequest<HttpResult<List<MessageInfo>>>() {
            @Override
            public HttpResult<List<MessageInfo>> getResult() throws Exception {
                return new UserRequest(mPresenter).getMessageList();
            }
        }, callback);
    }

    /**
     * Sends no request and never calls the callback, so a caller waiting on it will never be
     * notified.
     */
    @Override
    public void thirdPartyAutoLogin(IHttpCallback callback) {

    }

    @Override
    public void updateMsgReadState(final String msgId, IHttpCallback callback) {
        // Also a literal request code, one higher than the one getMessageInfo uses.
        httpRequest(2020, new IHttpRequest() {
            @Override
            public HttpResult getResult() throws Exception {
                return new UserRequest(mPresenter).readMessage(msgId);
            }
        }, callback);
    }

    @Override
    public void getGiftInfo(IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_GIFT_INFO, new IHttpRequest<HttpResult<List<GiftData>>>() {
            @Override
            public HttpResult<List<GiftData>> getResult() throws Exception {
                return new UserRequest(mPresenter).getGiftList();
            }
        }, callback);
    }

    @Override
    public void getGiftCode(final int giftID, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_DRAW_GIFT, new IHttpRequest<HttpResult<GiftDrawData>>() {
            @Override
            public HttpResult<GiftDrawData> getResult() throws Exception {
                // giftID is a primitive int, so drawGift never receives a null id.
                return new UserRequest(mPresenter).drawGift(giftID);
            }
        }, callback);
    }

    @Override
    public void realNameVerify(final String realName, final String idcard, IHttpCallback callback) {
        // realNameAuth takes idcard before realName, the reverse of this method's order.
        httpRequest(IHttpRequest.REQUEST_CODE_REALNAME_AUTH, new IHttpRequest() {
            @Override
            public HttpResult getResult() throws Exception {
                return new UserRequest(mPresenter).realNameAuth(idcard, realName);
            }
        }, callback);
    }

    @Override
    public void thirdPartyLogin(ThirdPartyLoginParams params, IHttpCallback callback) {
        // IHttpRequest serves as a lambda target here, so its one abstract method is getResult; as
        // with the anonymous classes above, the lambda body runs only when the task calls it.
        httpRequest(IHttpRequest.REQUEST_CODE_THIRD_LOGIN, () -> new UserRequest(mPresenter).thirdPartyLogin(params), callback);
    }

    @Override
    public void thirdPartyPurchaseConfirm(ThirdPartyPayParams params, IHttpCallback callback) {
        // params is forwarded without a null check, unlike the payInfo check in createOrder.
        httpRequest(IHttpRequest.REQUEST_CODE_THIRD_PAY, () -> new PayRequest(mPresenter).thirdPartyConfirm(params), callback);
    }

    @Override
    public void thirdPartySignOrder(ThirdPartySignParams params, IHttpCallback callback) {
        // Signing, confirmation and balance go through PayRequest, while third-party login goes
        // through UserRequest.
        httpRequest(IHttpRequest.REQUEST_CODE_THIRD_SIGN, () -> new PayRequest(mPresenter).thirdPartySign(params), callback);
    }

    @Override
    public void thirdPartyBalance(ThirdPartyBalanceParams params, IHttpCallback callback) {
        httpRequest(IHttpRequest.REQUEST_CODE_THIRD_BALANCE, () -> new PayRequest(mPresenter).thirdPartyBalance(params), callback);
    }
}
