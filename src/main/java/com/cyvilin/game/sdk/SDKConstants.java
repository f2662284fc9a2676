/*
 * Collects the SDK's shared constant values: names of the configuration files it reads, account
 * and password length bounds, manifest metadata key names, theme keys, third-party channel
 * identifiers, names of URL types that can be changed, splash resource names, payment method codes
 * and game type codes. Because they are declared in an interface, every field is implicitly
 * public, static and final, and any class that implements or names SDKConstants can use them.
 */
package com.cyvilin.game.sdk;

public interface SDKConstants {
    String DEFAULT_KEY = "default";
    String CONFIG_FILE_SDK = "fs_sdk_config.properties";
    String CONFIG_FILE_DOMAIN = "fs_domain_config.properties";
    String CONFIG_FILE_THEME = "fs_theme_config.properties";
    String CONFIG_FILE_PLUGIN = "fs_plugin_config.xml";
    String CONFIG_FILE_EXTENSION = "fs_extension_config.xml";

    // 账号与密码长度限制
    int MIN_ACCOUNT_LENGTH = 6;
    /**
     * Accounts and passwords share the same bounds, 6 and 20, so changing one pair does not change
     * the other.
     */
    int MAX_ACCOUNT_LENGTH = 20;
    int MIN_PASSWORD_LENGTH = 6;
    int MAX_PASSWORD_LENGTH = 20;

    // meta 信息
    String METADATA_NAME_SDK_VERSION = "FSSDK_SDK_VERSION";
    String METADATA_NAME_CHANNEL_KEY = "FSSDK_CHANNEL_KEY";
    String METADATA_NAME_GAME_ID = "FSSDK_GAME_ID";
    String METADATA_NAME_CID = "FSSDK_COMPANYID";
    String METADATA_NAME_SDK_KEY = "FSSDK_SDK_KEY";
    String METADATA_NAME_GAME_TYPE = "FSSDK_GAME_TYPE";//游戏在AndroidManifest中配置的游戏类型的键名
    String METADATA_NAME_SPLASH_SCALE_MODE = "FSSDK_SCALE_MODE";//欢迎界面背景图适配模式
    String METADATA_NAME_APP_PROXY_NAME = "FSSDK_APPLICATION_PROXY_NAME";//application代理类名
    String METADATA_NAME_GAME_VERSION = "FSSDK_GAME_VERSION";
    //主题相关信息
    String THEME_NAME_TAG = "FSSDK_THEME_NAME";
    String THEME_PARENT_NAME_TAG = "FSSDK_PARENT_THEME_NAME";

    // 是否在登录界面隐藏关闭按钮
    String METADATA_NAME_HIDE_LOGIN_CLOSE = "FSSDK_LOGIN_CLOSE_HIDE";

    // 第三方渠道标识
    String XIAOMI_KEY = "xiaomi";
    String HUAWEI_KEY = "huawei";
    String OPPO_KEY = "oppo";
    String VIVO_KEY = "vivo";
    String YSDK_KEY = "ysdk";

    String DEFAULT_USER_PLUGIN_PACKAGENAME = "com.cyvilin.sdk.FSSDKUser";

    //url地址可修改类型
    String URL_TYPE_USER_AGREEMENT = "user_agreement";
    String URL_TYPE_PRIVACY_POLICY = "privacy_policy";
    String URL_TYPE_PRIVACY_GUIDE = "privacy_guide";

    // 应用启动时展示的欢迎界面相关资源名称
    String RES_LAYOUT_NAME_SPLASH = "fs_splash";
    String RES_IMAGE_ID_NAME_SPLASH = "sdk_splash_img";
    String RES_VIEW_ID_NAME_SPLASH = "sdk_splash_layout";

    //应用启动时，替换为当前游戏的启动Activity
    String SPLASH_REPLACE_ACTIVITY_TAG = "{FSSDK_Game_Activity}";


    // ini配置文件信息
    String INI_FILE_NAME_AGENT_SITE_CONFIG = "fs_config.ini";

    // 支付方式
    int WECHAT_PAY = 10;
    int ALIPAY = 11;
    int HARDCORE_PAY = 22;

    // 游戏类型
    int GAME_TYPE_ACTIVITY = 0;
    int GAME_TYPE_DIALOG = 1;
}
