/*
 * Holds the literal key strings for request parameters. When these are used as map keys, the
 * string values are what appear in the encoded query or body, not the field names, and several
 * values differ from their field names.
 */
package com.cyvilin.http;

/**
 * 参数常量
 */
public interface ParamConstants {

    // 基础参数
    String PARAM_APP_ID = "app_id"; // 游戏ID
    String PARAM_SDK_CHANNEL = "sdk_channel"; // 渠道中心标识
    String PARAM_AGENT_ID = "agent_id"; // 渠道ID
    String PARAM_SITE_ID = "site_id"; // 站点ID
    /**
     * A separate key from PARAM_APP_ID, even though both carry the same comment.
     */
    String PARAM_GAME_ID = "game_id"; // 游戏ID
    /**
     * The key text is the short form "c_id", not "company_id".
     */
    String PARAM_COMPANY_ID = "c_id"; // 公司ID
    String PARAM_GAME_VERSION = "game_version"; // 游戏版本
    String PARAM_SDK_VERSION = "sdk_version"; // SDK版本
    String PARAM_PLATFORM = "platform"; // 平台标识
    String PARAM_DEVICE = "device"; // 设备标识
    /**
     * A separate key from PARAM_DEVICE, despite the shared comment.
     */
    String PARAM_LAST_DEVICE = "last_device"; // 设备标识
    String PARAM_ANDROID_ID = "android_id";
    /**
     * The field name says UUID, but lookups must use the key text "device_id".
     */
    String PARAM_UUID = "device_id";
    String PARAM_OAID = "oaid";      //  oaid
    String PARAM_MODEL = "model";    // 手机型号
    String PARAM_OS = "os";    // 操作系统
    String PARAM_BRAND = "brand"; // 设备品牌
    String PARAM_TIMESTAMP = "timestamp"; // 时间戳
    String PARAM_SIGN = "sign"; // 签名
    String PARAM_EXTRA = "extra"; // 扩展参数
    String PARAM_REG_TYPE = "reg_type"; // 注册方式
    String PARAM_ACCESS_TOKEN = "access_token";
    String PARAM_LOGIN_TYPE = "login_type"; // 登录方式

    String PARAM_UID = "uid"; // 用户ID
    /**
     * The key text is "sid"; the field name's "session" does not appear in it.
     */
    String PARAM_SESSION_ID = "sid"; // 用户SessionId
    String PARAM_UNAME = "uname"; // 用户名
    String PARAM_CODE = "code";
    String PARAM_SERVER_ID = "server_id";
    String PARAM_ROLE_NAME = "role_name";
    String PARAM_ROLE_LEVEL = "role_level";
    String PARAM_ROLE_ID = "role_id";
    String PARAM_GOODS_ID = "goods_id";
    String PARAM_GOODS_NAME = "goods_name";
    String PARAM_CP_ORDERID = "cp_orderid";
    String PARAM_OFFER_ID = "offer_id";
    String PARAM_EVENT = "event";
    String PARAM_OPENID = "openid";
    String PARAM_UNION_ID = "union_id";
    String PARAM_MONEY = "money";
    String PARAM_NICKNAME = "nickname";
    String PARAM_AVATAR = "avatar";
    String PARAM_SERVER_NAME = "server_name";
    /**
     * The key has no role prefix, unlike the other role keys.
     */
    String PARAM_ROLE_CREATE_TIME = "create_time";
    String PARAM_STATUS = "status";
    String PARAM_PAY_SIGN = "pay_sign";
    String PARAM_EXTENSION = "extension";
    String PARAM_SMS_KEY = "sms_key";
    String PARAM_PF = "pf";
    String PARAM_PF_KEY = "pf_key";
    String PARAM_ID_CARD = "id_card";
    String PARAM_TRUE_NAME = "true_name";
    String PARAM_CHANNEL_PARAMS = "channel_params";
    String PARAM_PAY_CHANNEL = "pay_channel";
    String PARAM_TYPE = "type";
    String PARAM_PAY_TOKEN = "pay_token";
    String PARAM_DATA_TYPE = "data_type";
    String PARAM_GIFT_ID = "gift_id";
    String PARAM_CONTENT = "content";
    String PARAM_POS = "pos";

    /**
     * The key text is "pass_type", not "pwd_type".
     */
    String PARAM_PWD_TYPE = "pass_type";
    String PARAM_PASS = "pass";
    /**
     * The key text is the short form "npass".
     */
    String PARAM_NEW_PASS = "npass";
    String PARAM_RANDOM_PASS = "random_pass";
    String PARAM_PHONE = "phone";
    String PARAM_ORDERID = "orderid";
}
