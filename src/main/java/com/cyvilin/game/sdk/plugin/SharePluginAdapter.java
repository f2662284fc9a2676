/*
 * Adapter for plugin type 4, named by the IShare interface's simple name.
 */
package com.cyvilin.game.sdk.plugin;

import com.cyvilin.game.sdk.base.IShare;

class SharePluginAdapter extends AbsPluginAdapter<IShare> {
    @Override
    protected String getPluginName() {
        return IShare.class.getSimpleName();
    }

    @Override
    protected int getPluginType() {
        return 4;
    }
}
