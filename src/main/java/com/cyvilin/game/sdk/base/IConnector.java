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
    void getPayInfo(String custom, IHttpCallback callback);

    // 获取订单状态
    void getOrderPayState(String orderMah, IHttpCallback callback);

    // 激活
    void active(IHttpCallback callback);

    // 初始化
    void init(IHttpCallback callback);

    // 用户注册
    void register(String userName, String pwd, IHttpCallback callback);

    // 用户登录
    void login(String userName, String pwd, IHttpCallback callback);

    /**
     * Logs in with a sid, the username and the id instead of a password; the result is delivered
     * through the callback.
     */
    void loginBySid(String sid, String userName, String id, IHttpCallback callback);

    //首次登录注册
    void loginAndRegWithPhone(String phone,String passWord,String inviteCode, IHttpCallback callback);

    // 查询公告
    void getAnnouncement(IHttpCallback callback, int modeType);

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
    void recharge(String amount, String nonce, IHttpCallback callback);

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
     * The type string selects what the code is for; requestBindPhone and findPassword take the
     * same kind of type.
     */
    void sendCode2Phone(String phone, String type, IHttpCallback callback);
    /**
     * The code is the one sent to this phone by sendCode2Phone.
     */
    void requestBindPhone(String phone, String code, String type, IHttpCallback callback);
    /**
     * Both newPwd and newPwd2 are passed, so the two entries can be compared.
     */
    void findPassword(int userType, String user, String phone, String type, String newPwd, String newPwd2, IHttpCallback callback);
    /**
     * Changes the password of the logged-in user; oldPws is the current password.
     */
    void modifyPassword(String oldPws, String newPwd, IHttpCallback callback);

    /**
     * Generic entry point that runs an arbitrary IHttpRequest; type tells the implementation which
     * kind of request it is.
     */
    void httpRequest(int type, IHttpRequest httpRequest,IHttpCallback callback);

    /**
     * orderNo is passed apart from payInfo and identifies the order that is created.
     */
    void createOrder(FSPayInfo payInfo, String orderNo, IHttpCallback callback);

    /**
     * Takes no callback, so the submission cannot be confirmed. serverName is an int, unlike the
     * other role fields.
     */
    void submitData2Server(int gameId,String roleId, String roleName, String level, String serverId, int serverName, long funcTime);

    //获取GG审核 限制登录的渠道号
    void getLimitLoginConfig(String gameId,IHttpCallback callback);

    //设备日志上报
    void sdkReportLog(ReportLogParams params,IHttpCallback callback);

    //请求上报规则
    void requestReportRule(String appId,IHttpCallback callback);
}
