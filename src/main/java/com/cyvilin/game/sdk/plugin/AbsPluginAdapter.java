/*
 * Base for adapters that each own one plugin of a numeric type. create asks SDKPluginFactory for
 * the plugin, and the isSupport and isPluginInstalled guards let callers check before they invoke
 * it. The plugin can later be replaced through updatePlugin.
 */
package com.cyvilin.game.sdk.plugin;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.SDKPluginFactory;
import com.cyvilin.game.sdk.base.IPlugin;
import com.cyvilin.game.sdk.base.IPresenter;

/// 各个插件
abstract class AbsPluginAdapter<T extends IPlugin> {
    protected T plugin;
    protected IPresenter presenter;

    /**
     * Must run before the other members are useful. It stores presenter and fills plugin through
     * an unchecked cast; a null from the factory leaves the adapter uninstalled.
     */
    public final void create(IPresenter presenter) {
        this.presenter = presenter;
        //create plugin
        plugin = (T) SDKPluginFactory.getInstance().initPlugin(getPluginType());
        if (plugin != null) {
            Log.d("init plugin success:" + plugin.getClass().getSimpleName());
        }
    }

    /**
     * Empty hook; create does not call it.
     */
    protected void onCreated(IPresenter presenter) {
    }

    public final T getOwnerPlugin() {
        return plugin;
    }

    /**
     * Returns false, with a warning, when no plugin is present; otherwise the plugin itself
     * decides.
     */
    public final boolean isSupport(String methodName) {
        if (!isPluginInstalled()) {
            Log.w("isSupport() is null");
            return false;
        }
        return plugin.isSupportMethod(methodName);
    }

    public final boolean isPluginInstalled() {
        if (plugin == null) {
            Log.w("The plugin is not installed or init failed:" + getPluginName());
            return false;
        }
        return true;
    }

    public final void updatePlugin(T plugin) {
        this.plugin = plugin;
    }

    public T getDefaultPlugin() {
        return null;
    }

    // plugin type passed to SDKPluginFactory
    protected abstract int getPluginType();

    // @see IPluginEvent#getPluginName()
    protected abstract String getPluginName();
}
