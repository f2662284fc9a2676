/*
 * Decides before login whether an SDK update takes over, by comparing the server's versionCode
 * with the built-in ApiConfig.VERSION_CODE.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.ApiConfig;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.result.InitResult;

/**
 * 登录前检查 SDK 更新，有新版本时打开更新页（114）并保留登录上下文
 */
public class SdkUpdateHelper {

    private static SdkUpdateHelper instance;

    public static synchronized SdkUpdateHelper getInstance() {
        if (instance == null) {
            instance = new SdkUpdateHelper();
        }
        return instance;
    }

    /**
     * 返回 true 表示更新流程接管了本次登录
     */
    public boolean checkSdkUpdate(Activity activity, LoginCallBack callback, InitResult.SdkUpdateInfo updateInfo) {
        // Missing info, an empty downloadUrl, or a versionCode not above the local one lets login
        // go on. For example, local 120 against server 120 returns false, while server 121
        // proceeds.
        if (updateInfo == null || updateInfo.downloadUrl == null || updateInfo.downloadUrl.equals("")
                || updateInfo.versionCode <= Integer.parseInt(ApiConfig.VERSION_CODE)) {
            return false;
        }
        // The login activity and callback are stored before the jump so the login can be resumed
        // from the update page.
        AccountManager.getInstance().setLoginContext(activity, callback);
        LdSdkManger.getInstance().jumpPage(activity, "", 114);
        return true;
    }
}
