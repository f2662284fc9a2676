/*
 * Starts the Leidian reporting SDK when the host application is created, using the context saved
 * in onProxyAttachBaseContext, which therefore has to run first.
 */
package com.cyvilin.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.SDKParams;
import com.cyvilin.game.sdk.base.IApplicationListener;
import com.ld.sdk.LdReportDataMgr;

public class LeidianSDKApplication implements IApplicationListener {

    private Context context;

    @Override
    public void onProxyCreate(SDKParams params) {
        Log.d(getClass().getSimpleName() + " init");
        // Any exception from the reporting SDK is printed and swallowed so app start continues.
        try {
            LdReportDataMgr.getInstance().initReportSdk((Application) context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        context = base;
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }


}
