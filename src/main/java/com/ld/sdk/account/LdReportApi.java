/*
 * Contract for the reporting side: lifecycle, registration, purchase, login and role events go
 * out, and int flags plus a game id come back for the account code to read.
 */
package com.ld.sdk.account;

import android.app.Activity;
import android.app.Application;

/**
 * 上报 SDK 接口，由 com.ld.sdk.report.LdReportApiImpl 实现(按类名加载)
 */
public interface LdReportApi {

    void initReportSdk(Application application);

    void activityResume(Activity activity);

    void activityPause(Activity activity);

    void setRegister(String userId, boolean success, String account);

    /**
     * price is passed as a plain int, with no currency scaling done by this contract.
     */
    void setPurchase(String userId, String productId, String productName, String currency, boolean success, int price);

    void onLogin();

    void init(Application application);

    void onReportRoleInfo(String roleLevel, String roleId);

    int isVip();

    int isCoupon();

    int isLdbit();

    String getReportGameId();
}
