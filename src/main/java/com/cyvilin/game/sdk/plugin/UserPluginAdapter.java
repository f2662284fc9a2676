/*
 * Adapter for plugin type 1 that inits the installed user plugin with the presenter once adapters
 * are created, and returns a new DefaultSDKUser as its default plugin.
 */
package com.cyvilin.game.sdk.plugin;

import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.game.sdk.base.IUser;
import com.cyvilin.game.sdk.impl.DefaultSDKUser;

class UserPluginAdapter extends AbsPluginAdapter<IUser> {

    @Override
    protected void onCreated(IPresenter presenter) {
        initPlugin(presenter);
    }

    @Override
    protected String getPluginName() {
        return IUser.class.getSimpleName();
    }
    
    private void initPlugin(IPresenter presenter) {
        // An uninstalled plugin is skipped, so init is only called on a plugin that is present.
        if (!isPluginInstalled()) {
            return;
        }
        plugin.init(presenter);
    }

    @Override
    public IUser getDefaultPlugin() {
        return new DefaultSDKUser(presenter);
    }

    @Override
    protected int getPluginType() {
        return 1;
    }
}
