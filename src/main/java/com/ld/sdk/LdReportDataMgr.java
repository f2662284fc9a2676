/*
 * Lazily created singleton that forwards reporting calls to an LdReportApi instance loaded by
 * reflection. These cover activity resume and pause, registration, purchase, login and role info.
 * initReportSdk must run first: it instantiates a fixed implementation class by name. If that
 * class is absent or cannot be built, impl stays null, every forwarding call then does nothing,
 * and the query methods return false or an empty string.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Application;

import com.ld.sdk.account.LdReportApi;

/**
 * 上报数据 API 封装
 *
 * 注册帐号、充值.
 */
public class LdReportDataMgr {

    private static LdReportDataMgr instance;
    private LdReportApi impl;

    public static synchronized LdReportDataMgr getInstance() {
        if (instance == null) {
            instance = new LdReportDataMgr();
        }
        return instance;
    }

    public void initReportSdk(Application application) {
        try {
            // A failure in loading is caught here and leaves impl null. This includes a
            // ClassCastException if the loaded object is not an LdReportApi.
            impl = (LdReportApi) initReport();
        } catch (Exception ex) {
            ex.printStackTrace();
            impl = null;
        }
        if (impl != null) {
            impl.initReportSdk(application);
        }
    }


    public void activityResume(Activity activity) {
        if (impl != null) {
            impl.activityResume(activity);
        }
    }

    public void activityPause(Activity activity) {
        if (impl != null) {
            impl.activityPause(activity);
        }
    }

    public void setRegister(String userId, String account) {
        if (impl != null) {
            impl.setRegister(userId, true, account);
        }
    }

    public void setPurchase(String userId, String productId, String productName, int price) {
        if (impl != null) {
            // The product id, product name and price pass through unchanged. The fourth argument
            // is always an empty string and the flag is always true.
            impl.setPurchase(userId, productId, productName, "", true, price);
        }
    }

    public void onLogin() {
        if (impl != null) {
            impl.onLogin();
        }
    }

    public void init(Application application) {
        if (impl != null) {
            impl.init(application);
        }
    }

    public void onReportRoleInfo(String roleLevel, String roleId) {
        if (impl != null) {
            impl.onReportRoleInfo(roleLevel, roleId);
        }
    }

    /**
     * True whenever an implementation was loaded, whatever its settings report.
     */
    public boolean isAdServing() {
        return impl != null;
    }

    public boolean isHideVip() {
        // A feature counts as hidden only when an implementation exists and returns 0. With no
        // implementation, nothing is hidden; the same rule holds for the coupon and Ldbit checks
        // below.
        return impl != null && impl.isVip() == 0;
    }

    public boolean isHideCoupon() {
        return impl != null && impl.isCoupon() == 0;
    }

    public boolean isHideLdbit() {
        return impl != null && impl.isLdbit() == 0;
    }

    /**
     * Returns an empty string, not null, when no implementation is loaded.
     */
    public String getReportGameId() {
        if (impl != null) {
            return impl.getReportGameId();
        }
        return "";
    }

    /**
     * Returns null rather than throwing when the class is missing or its no-argument constructor
     * fails, so the caller only has to check for null.
     */
    private Object initReport() {
        Class<?> cls;
        try {
            cls = Class.forName("com.ld.sdk.report.LdReportApiImpl");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
