/*
 * Application hooks for attaching the base context, configuration changes and creation with SDK
 * parameters.
 */
package com.cyvilin.game.sdk.base;

import android.content.Context;
import android.content.res.Configuration;

import com.cyvilin.game.sdk.SDKParams;

public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);
    void onProxyConfigurationChanged(Configuration newConfig);
    void onProxyCreate(SDKParams sdkParams);
}
