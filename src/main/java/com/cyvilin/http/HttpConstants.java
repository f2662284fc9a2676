/*
 * Groups the codes and string values used for HTTP request parameters and results: reset-password
 * steps, update-check actions, registration and login types, float-window state, password form,
 * SMS code purpose, SDK login method, user-info kinds and login notice types. Values repeat across
 * groups. "phone" is both REG_BY_PHONE and LOGIN_TYPE_PHONE, and 1 is both
 * FIND_PASSWORD_CHECK_CODE and UPDATE_ACTION_GENTLE, so a value only means something together with
 * its own field. As interface fields, all of these are public static final compile-time constants,
 * so they are copied into the classes that use them.
 */
package com.cyvilin.http;

public interface HttpConstants {

    /** 重置密码 - 检查验证码 */
    int FIND_PASSWORD_CHECK_CODE = 1;
    /** 重置密码 - 修改密码 */
    int FIND_PASSWORD_MODIFY = 2;

    /** 检查更新，已是最新版本 - 不提示 */
    int UPDATE_NO_ACTION = 0;
    /** 检查更新，版本更新 - 温柔的提示 */
    int UPDATE_ACTION_GENTLE = 1;
    /** 检查更新，版本更新 - 无赖的提示 */
    int UPDATE_ACTION_ROGUE = 2;
    /** 检查更新，版本更新 - 强制更新 */
    int UPDATE_ACTION_FORCES = 3;

    /**
     * A third value of the registration type parameter, next to REG_BY_PHONE and REG_BY_ACCOUNT.
     */
    String REG_BY_AUTO = "auto";
    /** 若参数 type=phone，则 input 应是手机号码*/
    String REG_BY_PHONE = "phone";
    /** 若参数 type=uname，则 input 应是普通账号*/
    String REG_BY_ACCOUNT = "uname";

    /** 若参数 type=normal，则 param 内容需要传递 用户名、密码*/
    String LOGIN_TYPE_ACCOUNT = "normal";
    /** 若参数 type=phone，则 param 内容需要传递 手机号、验证码*/
    String LOGIN_TYPE_PHONE = "phone";
    /** 若参数 type=session，则 param 内容需要传递 sdk 登录到后得到的 session*/
    String LOGIN_TYPE_SID = "session";

    /** 浮窗状态 - 隐藏 */
    String FLOAT_STATE_HIDE = "hide";
    /** 浮窗状态 - 显示 */
    String FLOAT_STATE_SHOW = "show";

    /** 密码类型 - 密文*/
    String PWD_TYPE_CIPHERTEXT = "ciphertext";
    /** 密码类型 - 明文*/
    String PWD_TYPE_PLAINTEXT = "plaintext";

    /** 发送手机验证码类型 - 绑定手机验证码 */
    String SEND_PHONE_CODE_BIND = "bind";
    /** 发送手机验证码类型 - 注册账号时获取手机验证码*/
    String SEND_PHONE_CODE_REG = "reg";
    /** 发送手机验证码类型 - 登录时的手机验证码*/
    String SEND_PHONE_CODE_LOGIN = "login";
    /** 发送手机验证码类型 - 找回密码*/
    String SEND_PHONE_CODE_FIND_PWD = "modify";
    /** 发送手机验证码类型 - 修改绑定手机的获取验证码*/
    String SEND_PHONE_CODE_MODIFY_PWD = "modifyPass";

    /** 登录方式 - 正常 */
    int SDK_LOGIN_TYPE_DEFAULT = 0;
    /** 登录方式 - 通过第三方登录 */
    int SDK_LOGIN_TYPE_THIRD = 1;
    /** 登录方式 - 通过H5平台认证登录 */
    int SDK_LOGIN_TYPE_H5 = 2;

    /** 请求用户详细信息 - 注册账号的接口 */
    String USER_INFO_REG = "reg_info";
    /** 请求用户详细信息 - 用户信息接口 */
    String USER_INFO_DETAIL = "uinfo";

    /** 登录通知 - 非登录用户 */
    int NOTICE_UNLOGIN = 1;
    /** 登录通知 - 已登录用户 */
    int NOTICE_LOGGED = 2;
}
