package com.cyvilin.game.sdk.plugin;

import com.cyvilin.game.sdk.base.IAd;

/**
 * to invoke a plugin method, check it first:
 * if (isSupport("yourMethodName")){
 *          plugin.yourMethodName(params);
 *      }
 */
class AdPluginAdapter extends AbsPluginAdapter<IAd> {
    @Override
    protected String getPluginName() {
        return IAd.class.getSimpleName();
    }

    @Override
    protected int getPluginType() {
        // Plugin type 7 is sent to SDKPluginFactory for the ad plugin.
        return 7;
    }
}
