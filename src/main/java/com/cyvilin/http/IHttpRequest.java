package com.cyvilin.http;

public interface IHttpRequest<T extends HttpResult> {

    // 1xxx SDK相关请求
    int REQUEST_CODE_INIT_GAME = 1001;          // SDK初始化，获取SDK相关配置信息
    /**
     * Request codes are only passed back to the callback unchanged, so they identify which request
     * answered.
     */
    int REQUEST_CODE_GAME_CONFIG_INFO = 1002;   // 获取游戏配置信息
    int REQUEST_CODE_FLOAT_VIEW_CONFIG = 1003;  // 获取游戏浮点窗口配置信息
    int REQUEST_CODE_CUSTOMER_SERVICE = 1004;   // 获取游戏客服信息
    int REQUEST_CODE_ANNOUNCEMENT = 1005;       // 获取游戏公告信息
    int REQUEST_CODE_SEND_PHONE_CODE = 1006;    // 获取手机验证码
    int REQUEST_CODE_LIMIT_LOGIN_CONFIG = 1007;    // 获取登录力度
    /**
     * 1000 sits apart from the 1001 to 1007 SDK codes but is in the same 1xxx group.
     */
    int REQUEST_CODE_ACTIVE_GAME = 1000;       //     active 接口

    // 2xxx 账号相关请求
    int REQUEST_CODE_REGISTER_BY_ACCOUNT = 2001;    // 账号注册
    int REQUEST_CODE_REGISTER_BY_PHONE = 2002;      // 手机号注册
    int REQUEST_CODE_REGISTER_BY_GUEST = 2003;      // 游客注册
    int REQUEST_CODE_LOGIN = 2004;                  // 登录
    int REQUEST_CODE_LOGIN_BY_PHONE = 2005;         // 手机登录
    int REQUEST_CODE_USER_DETAIL = 2006;            // 获取用户详情
    int REQUEST_CODE_LOGOUT = 2007;                 // 注销
    int REQUEST_CODE_FIND_PWD = 2008;               // 找回密码
    int REQUEST_CODE_MODIFY_PWD = 2009;             // 修改密码
    int REQUEST_CODE_SUBMIT_DATA = 2010;            // 角色数据上报
    int REQUEST_CODE_BIND_PHONE = 2011;             // 绑定手机号
    int REQUEST_CODE_REALNAME_AUTH= 2012;           // 发起实名认证
    int REQUEST_CODE_GIFT_INFO = 2013;              // 游戏礼包权益
    int REQUEST_CODE_DRAW_GIFT = 2014;              // 领取游戏礼包
    int REQUEST_CODE_USER_AGREEMENT = 2015;         // 获取游戏用户协议
    int REQUEST_CODE_REPORT_CONFIG = 2016;          // 获取上报参数
    int REQUEST_CODE_THIRD_LOGIN = 2017;            // 第三方登录
    /**
     * Codes must stay unique across groups, because one callback may tell requests apart only by
     * this number.
     */
    int REQUEST_CODE_REPORT_LOG = 2018;// 上报日志

    // 3xxx 支付相关请求
    int REQUEST_CODE_PAY_CONFIG = 3001;         // 获取支付配置信息
    int REQUEST_CODE_CREATE_ORDER = 3002;       // 创建订单
    int REQUEST_CODE_RECHARGE = 3003;           // 请求充值
    int REQUEST_CODE_ORDER_STATUS = 3004;       // 查询订单状态
    int REQUEST_CODE_THIRD_PAY = 3005;          // 请求第三方代币支付
    int REQUEST_CODE_THIRD_SIGN = 3006;         // 请求第三方代币签名
    int REQUEST_CODE_THIRD_BALANCE = 3007;      // 请求第三方代币余额

    /**
     * Runs on a pool worker thread, so it may block on network I/O; exceptions thrown become a
     * null result.
     */
    T getResult() throws Exception;
}
