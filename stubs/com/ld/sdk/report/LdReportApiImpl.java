// Stand-in for the attribution/ad report SDK that the channel loads by name: it reports nothing, only logs each call.
package com.ld.sdk.report;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.ld.sdk.account.LdReportApi;

public class LdReportApiImpl implements LdReportApi {

    private static final String TAG = "LdReportStandIn";

    private String gameId = "";

    @Override
    public void initReportSdk(Application application) {
        Log.i(TAG, "initReportSdk " + application.getPackageName());
    }

    @Override
    public void activityResume(Activity activity) {
        Log.i(TAG, "activityResume " + activity.getClass().getSimpleName());
    }

    @Override
    public void activityPause(Activity activity) {
        Log.i(TAG, "activityPause " + activity.getClass().getSimpleName());
    }

    @Override
    public void setRegister(String userId, boolean success, String account) {
        Log.i(TAG, "setRegister " + userId + " " + account + " " + success);
    }

    @Override
    public void setPurchase(String userId, String productId, String productName, String currency, boolean success, int price) {
        Log.i(TAG, "setPurchase " + userId + " " + productId + " " + price);
    }

    @Override
    public void onLogin() {
        Log.i(TAG, "onLogin");
    }

    @Override
    public void init(Application application) {
        gameId = application.getPackageName();
        Log.i(TAG, "init");
    }

    @Override
    public void onReportRoleInfo(String roleLevel, String roleId) {
        Log.i(TAG, "onReportRoleInfo " + roleId + " " + roleLevel);
    }

    // 1: the feature is shown
    @Override
    public int isVip() {
        return 1;
    }

    @Override
    public int isCoupon() {
        return 1;
    }

    @Override
    public int isLdbit() {
        return 1;
    }

    @Override
    public String getReportGameId() {
        return gameId;
    }
}
