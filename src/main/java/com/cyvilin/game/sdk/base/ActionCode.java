/*
 * Defines the integer codes that name SDK actions and, in Argument, the string keys under which
 * their parameters and results travel in a Bundle. The codes are declared in groups by hundreds
 * (1xx, 2xx, 300, 402, 5xx), and 200 is placed inside the 2xx block. The first four Argument keys
 * carry ActionBroadcast's own routing data: code, action name, broadcast flag and sender. A new
 * key must not reuse any existing string, because all keys share one Bundle and a duplicate would
 * overwrite the earlier value.
 */
package com.cyvilin.game.sdk.base;

/**
 * SDK功能模块动作码
 */
public interface ActionCode {

    /**
     * 展示补充实名认证
     */
    int ACTION_SHOW_REALNAME_VERIFY = 100;
    /**
     * 展示绑定手机号码界面
     */
    int ACTION_SHOW_BIND_PHONE = 101;
    /**
     * 展示修改密码
     */
    int ACTION_SHOW_MODIFY_PASSWORD = 102;
    /**
     * 退出登录
     */
    int ACTION_LOGOUT = 103;
    /**
     * 获取用户账号信息
     */
    int ACTION_GET_ACCOUNT = 104;
    /**
     * 展示设置密码界面
     */
    int ACTION_SHOW_SET_PASSWORD = 106;
    /**
     * 显示注册账号页面
     */
    int ACTION_SHOW_REGISTER_DIALOG = 107;
    /**
     * 展示忘记账号界面
     */
    int ACTION_SHOW_FORGET_DIALOG = 108;
    /**
     * 展示登陆界面
     */
    int ACTION_LOGIN = 109;
    /**
     * 显示切换账号界面
     */
    int ACTION_SWITCH_ACCOUNT = 110;
    /**
     * 设备权限申请
     */
    int ACTION_REQUEST_PERMISSION = 111;
    /**
     * 展示账号管理弹窗
     */
    int ACTION_SHOW_ACCOUNT_DIALOG = 112;
    /**
     * 展示找回密码界面
     */
    int ACTION_SHOW_FIND_PASSWORD_DIALOG = 113;
    /**
     * 游客账号登录
     */
    int ACTION_GUEST_LOGIN = 115;
    /**
     * 显示主页弹窗
     */
    int ACTION_SHOW_HOME_DIALOG = 116;
    /**
     * 显示邮件弹窗
     */
    int ACTION_SHOW_MAIL_DIALOG = 117;
    /**
     * 展示礼包领取界面
     */
    int ACTION_SHOW_GIFT_DIALOG = 118;
    /**
     * 展示客服中心
     */
    int ACTION_SHOW_CUSTOMER_DIALOG = 119;
    /**
     * 跳转到在线客服
     */
    int ACTION_GOTO_ONLINE_CUSTOMER_SERVICE = 120;
    /**
     * 显示微信公众号弹窗
     */
    int ACTION_SHOW_WXGZH_DIALOG = 121;
    /**
     * 显示公告弹窗
     */
    int ACTION_SHOW_NOTICE_DIALOG = 122;
    /**
     * 浮点窗按钮事件
     */
    int ACTION_CLICK_LOGIN_BUTTON = 123;
    /**
     * 弹出注册协议窗口
     */
    int ACTION_SHOW_REGISTER_AGREEMENT = 124;

    //------------耿直的分界线-------------

    /**
     * 获取绑定手机验证码
     */
    int ACTION_GET_BIND_PHONE_VERIFICATION_CODE = 201;
    /**
     * 请求绑定手机
     */
    int ACTION_REQUEST_BIND_PHONE = 202;
    /**
     * 请求修改游戏账号密码
     */
    int ACTION_REQUEST_MODIFY_PASSWORD = 203;
    /**
     * 请求获取消息列表
     */
    int ACTION_REQUEST_MESSAGE_INFO = 204;
    /**
     * 请求更新消息为已读状态
     */
    int ACTION_REQUEST_UPDATE_MESSAGE_STATE = 205;
    /**
     * 请求礼包信息
     */
    int ACTION_REQUEST_GIFT_INFO = 206;
    /**
     * 请求领取礼包码
     */
    int ACTION_REQUEST_GIFT_CODE = 207;
    /**
     * 发送找回密码验证码
     */
    int ACTION_GET_FIND_PWD_VERIFICATION_CODE = 208;
    /**
     * 验证找回密码验证码
     */
    int ACTION_VERIFY_FIND_PWD_VERIFICATION_CODE = 209;
    /**
     * 提交找回密码
     */
    int ACTION_FIND_PASSWORD = 210;
    /**
     * 提交注册验证码
     */
    int ACTION_GET_REGISTER_VERIFICATION_CODE = 211;
    /**
     * 请求手机号码注册
     */
    int ACTION_REQUEST_REGISTER_BY_PHONE = 212;
    /**
     * 普通账号注册
     */
    int ACTION_REQUEST_REGISTER_BY_ACCOUNT = 213;
    /**
     * 获取公告
     */
    int ACTION_GET_BBS = 214;
    /**
     * 获取游戏实名认证触发间隔
     */
    int ACTION_REQUEST_REALNAME_VERIFY = 200;
    /**
     * 获取找回密码手机验证码
     */
    int ACTION_GET_FIND_PWD_PHONE_CODE = 216;
    /**
     * 请求下单
     */
    int ACTION_REQUEST_CREATE_ORDER = 217;
    /**
     * 支付
     */
    int ACTION_START_PAY = 218;

    //------------耿直的分界线-------------

    /**
     * 获取订单支付状态
     */
    int ACTION_REQUEST_PAY_STATE = 300;

    /**
     * 展示绑定手机界面
     */
    int ACTION_SHOW_BIND_PHONE_DIALOG = 402;

    //------------不耿直的分界线-------------

    /**
     * 更新缓存数据
     */
    int ACTION_UPDATE_CACHE = 501;

    /**
     * Shares the 5xx group with ACTION_UPDATE_CACHE. As with every code here, what 502 does is
     * decided only by the IActionListener that handles it.
     */
    int ACTION_UPDATE_CURRENT_USER = 502;
    //------------更加不耿直的分界线-------------

    /**
     * 执行动作参数
     */
    interface Argument {
        /**
         * 动作标识码提交关键字
         */
        String ARGUMENT_KEY_ACTION_CODE = "ActionCode.Argument.ActionBroadcastReceiver.actionCode";
        /**
         * 广播提交关键字
         */
        String ARGUMENT_KEY_SEND_ACTION_NAME = "ActionCode.Argument.ActionBroadcastReceiver.sendAction";
        /**
         * 是否从广播中提交数据
         */
        String ARGUMENT_KEY_FROM_BROADCAST_ACTION = "ActionCode.Argument.fromBroadcastAction";
        /**
         * 广播提交动作参数sender关键字
         */
        String ARGUMENT_KEY_BROADCAST_ACTION_SENDER = "ActionCode.Argument.BroadcastReceiver.sender";
        /**
         * 通用结果字段
         */
        String ARGUMENT_KEY_RESULT = "ActionCode.Argument.result";

        /**
         * 通用错误码字段
         */
        String ARGUMENT_KEY_CODE = "ActionCode.Argument.code";


        /**
         * 登录账号标识关键字
         */
        String ARGUMENT_KEY_ACCOUNT = "ActionCode.Argument.account";
        /**
         * 登陆密码
         */
        String ARGUMENT_KEY_PASSWORD = "ActionCode.Argument.password";


        /**
         * 手机号码字段
         */
        String ARGUMENT_KEY_PHONE = "ActionCode.Argument.phone";

        /**
         * 状态标识字段
         */
        String ARGUMENT_KEY_STATE = "ActionCode.Argument.state";

        /**
         * 消息id字段
         */
        String ARGUMENT_KEY_ID = "ActionCode.Argument.id";

        /**
         * 消息id字段
         */
        String ARGUMENT_KEY_MSG_ID = "ActionCode.Argument.msgId";

        /**
         * 对象集合字段
         */
        String ARGUMENT_KEY_DATA = "ActionCode.Argument.data";

        /**
         * 礼包码
         */
        String ARGUMENT_KEY_GIFT_CODE = "ActionCode.Argument.giftCode";

        /**
         * 缓存名称字段
         */
        String ARGUMENT_KEY_CACHE_NAME = "ActionCode.Argument.cacheName";

        /**
         * 缓存值字段
         */
        String ARGUMENT_KEY_CACHE_VALUE = "ActionCode.Argument.cacheValue";

        /**
         * 是否可取消标识字段
         */
        String ARGUMENT_KEY_CANCELABLE = "ActionCode.Argument.cancelable";

        /**
         * 用户属性字段
         */
        String ARGUMENT_KEY_USER_ATTR = "ActionCode.Argument.userAttribute";

        /**
         * 权限名称字段
         */
        String ARGUMENT_KEY_PERMISSION_NAME = "ActionCode.Argument.permissionName";

        /**
         * 权限字段
         */
        String ARGUMENT_KEY_PERMISSION_KEY = "ActionCode.Argument.permissionKey";

        /**
         * 角色名称
         */
        String ARGUMENT_KEY_ROLE_NAME = "ActionCode.Argument.roleName";

        /**
         * 角色id
         */
        String ARGUMENT_KEY_ROLE_ID = "ActionCode.Argument.roleId";

        /**
         * 服务器id
         */
        String ARGUMENT_KEY_SERVER_ID = "ActionCode.Argument.serverId";

        /**
         * 支付渠道
         */
        String ARGUMENT_KEY_PAY_CHANNEL = "ActionCode.Argument.payChannel";

        /**
         * 支付类型
         */
        String ARGUMENT_KEY_PAY_TYPE = "ActionCode.Argument.payType";

        /**
         * 实名验证参数
         */
        String ARGUMENT_KEY_REG_PATTERN = "ActionCode.Argument.regPattern";

        /**
         * 支付金额
         */
        String ARGUMENT_KEY_PAY_MONEY = "ActionCode.Argument.payMoney";

        /**
         * 充值透传参数
         */
        String ARGUMENT_KEY_PAY_EXT = "ActionCode.Argument.ext";

        /**
         * 充值订单号
         */
        String ARGUMENT_KEY_PAY_ORDER_ID = "ActionCode.Argument.order";

        /**
         * 真实姓名
         */
        String ARGUMENT_KEY_REAL_NAME = "ActionCode.Argument.realName";

        /**
         * 身份证号
         */
        String ARGUMENT_KEY_ID_CARD = "ActionCode.Argument.idCard";

        /**
         * 按钮字段
         */
        String ARGUMENT_KEY_BUTTON = "ActionCode.Argument.button";

        /**
         * 新密码
         */

        String ARGUMENT_KEY_NEW_PASS = "ActionCode.Argument.newPassword";
        /**
         * 旧密码
         */

        String ARGUMENT_KEY_OLD_PASS = "ActionCode.Argument.oldPassword";

    }

}
