package com.cyvilin.game.sdk.base;

import com.cyvilin.game.sdk.FSPayInfo;
import com.cyvilin.http.IHttpCallback;
import com.cyvilin.http.IHttpRequest;
import com.cyvilin.http.entity.ReportLogParams;
import com.cyvilin.http.entity.ThirdPartyBalanceParams;
import com.cyvilin.http.entity.ThirdPartyLoginParams;
import com.cyvilin.http.entity.ThirdPartyPayParams;
import com.cyvilin.http.entity.ThirdPartySignParams;

/**
 * 网络连接接口
 */
public interface IConnector {

    // 获取游戏配置
    void getGameConfig(IHttpCallback callback);

    // 获取充值回调地址信息
    void getPayInfo(String roleId, IHttpCallback callback);

    // 获取订单状态
    void getOrderPayState(String orderId, IHttpCallback callback);

    // 激活
    void active(IHttpCallback callback);

    // 初始化
    void init(IHttpCallback callback);

    // 用户注册
    void register(String userName, String pwd, IHttpCallback callback);

    // 用户登录
    void login(String userName, String pwd, IHttpCallback callback);

    /**
     * Logs in with the username, a sid and the login type instead of a password; the result is
     * delivered through the callback.
     */
    void loginBySid(String userName, String sid, String loginType, IHttpCallback callback);

    //首次登录注册
    void loginAndRegWithPhone(String phone,String code,String sid, IHttpCallback callback);

    // 查询公告
    void getAnnouncement(IHttpCallback callback, int showType);

    //游客登录
    void guest(IHttpCallback callback);

    // 获取用户游戏礼包信息
    void getGiftInfo(IHttpCallback callback);

    // 领取公共礼包
    void getGiftCode(int giftId, IHttpCallback callback);

    /**
     * Ends the session on the server side; the result comes back through the callback.
     */
    void logout(IHttpCallback callback);

    // 余额查询
    void thirdPartyBalance(ThirdPartyBalanceParams balanceParams, IHttpCallback callback);

    // 第三方登录
    void thirdPartyLogin(ThirdPartyLoginParams loginParams, IHttpCallback callback);

    /**
     * Takes no credentials, so the implementation relies on state it already holds.
     */
    void thirdPartyAutoLogin(IHttpCallback callback);

    /**
     * Has the server sign a third-party order before the purchase is confirmed.
     */
    void thirdPartySignOrder(ThirdPartySignParams signParams, IHttpCallback callback);

    /**
     * Confirms a third-party purchase; called after the order has been signed.
     */
    void thirdPartyPurchaseConfirm(ThirdPartyPayParams payParams, IHttpCallback callback);

    /**
     * Fetches message data for the current user.
     */
    void getMessageInfo(IHttpCallback callback);

    /**
     * Takes no callback, so the caller gets no result from this method directly.
     */
    void getUserDetail();

    // 获取充值地址
    void recharge(String orderId, String payChannel, IHttpCallback callback);

    /**
     * Fetches the configuration for the float view.
     */
    void getFloatViewConfig(IHttpCallback callback);

    /**
     * Any of these strings may be passed through to the customer service request as given.
     */
    void getCustomerService(String serviceAppId, String gameName, String uid, String extend, IHttpCallback callback);

    /**
     * Marks the message with this msgId as read.
     */
    void updateMsgReadState(String msgId, IHttpCallback callback);

    //实名认证
    void realNameVerify(String realName, String idcard, IHttpCallback callback);

    /**
     * Fetches the address of the registration agreement, which the callback receives.
     */
    void getRegisterAgreementUrl(IHttpCallback callback);

    /**
     * The type string selects what the code is for.
     */
    void sendCode2Phone(String type, String phone, IHttpCallback callback);
    /**
     * The code is the one sent to this phone by sendCode2Phone.
     */
    void requestBindPhone(String phone, String code, String token, IHttpCallback callback);
    /**
     * findType 1 checks the code sent to the phone, 2 sets the account's new password.
     */
    void findPassword(int findType, String phone, String code, String username, String password, String sid, IHttpCallback callback);
    /**
     * Changes the password of the logged-in user; oldPwd is the current password.
     */
    void modifyPassword(String oldPwd, String newPwd, IHttpCallback callback);

    /**
     * Generic entry point that runs an arbitrary IHttpRequest; reqCode tells the implementation
     * which kind of request it is.
     */
    void httpRequest(int reqCode, IHttpRequest httpRequest,IHttpCallback callback);

    /**
     * payChannel is passed apart from payInfo and names the channel the order is paid through.
     */
    void createOrder(FSPayInfo payInfo, String payChannel, IHttpCallback callback);

    /**
     * Takes no callback, so the submission cannot be confirmed. roleLevel is an int, unlike the
     * other role fields.
     */
    void submitData2Server(int dataType,String serverId, String serverName, String roleId, String roleName, int roleLevel, long roleCreateTime);

    //获取GG审核 限制登录的渠道号
    void getLimitLoginConfig(String gameId,IHttpCallback callback);

    //设备日志上报
    void sdkReportLog(ReportLogParams params,IHttpCallback callback);

    //请求上报规则
    void requestReportRule(String appId,IHttpCallback callback);
}
