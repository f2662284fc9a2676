/*
 * Adapter for plugin type 3, named by the IPush interface's simple name.
 */
package com.cyvilin.game.sdk.plugin;

import com.cyvilin.game.sdk.base.IPush;

class PushPluginAdapter extends AbsPluginAdapter<IPush> {
    @Override
    protected String getPluginName() {
        return IPush.class.getSimpleName();
    }

    @Override
    protected int getPluginType() {
        return 3;
    }
}
