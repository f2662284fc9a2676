package com.cyvilin.game.sdk.plugin;

import com.cyvilin.game.sdk.base.IAnalytics;

/**
 * to invoke a plugin method, check it first:
 * if (isSupport("yourMethodName")){
 *          plugin.yourMethodName(params);
 *      }
 */
class AnalyticsPluginAdapter extends AbsPluginAdapter<IAnalytics> {
    @Override
    protected String getPluginName() {
        return IAnalytics.class.getSimpleName();
    }

    @Override
    protected int getPluginType() {
        // Plugin type 5 is sent to SDKPluginFactory for analytics.
        return 5;
    }
}
