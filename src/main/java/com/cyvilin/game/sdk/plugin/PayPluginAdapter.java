/*
 * Adapter for the pay plugin, type 2. It initializes the plugin with the presenter in onCreated
 * and supplies DefaultSDKPay as its fallback.
 */
package com.cyvilin.game.sdk.plugin;

import com.cyvilin.game.sdk.base.IPay;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.game.sdk.impl.DefaultSDKPay;

/**
 * to invoke a plugin method, check it first:
 * if (isSupport("yourMethodName")){
 *          plugin.yourMethodName(params);
 *      }
 */
class PayPluginAdapter extends AbsPluginAdapter<IPay> {
    @Override
    protected String getPluginName() {
        return IPay.class.getSimpleName();
    }
    /**
     * Initialization is skipped when create did not install a plugin.
     */
    @Override
    protected void onCreated(IPresenter presenter) {
        initPlugin(presenter);
    }

    private void initPlugin(IPresenter presenter) {
        if (!isPluginInstalled()) {
            return;
        }
        plugin.init(presenter);
    }

    /**
     * Builds a new DefaultSDKPay on each call from the presenter that create stored, so create
     * must run first.
     */
    @Override
    public IPay getDefaultPlugin() {
        return new DefaultSDKPay(presenter);
    }

    @Override
    protected int getPluginType() {
        return 2;
    }

}
